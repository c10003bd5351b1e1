package com.melrario.authenticator.util

import android.net.Uri
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import javax.inject.Inject

class ServerAddressUtil @Inject constructor(private val secureSharedPreferences: SecureSharedPreferences) {

    val currentEnvironment: ServerEnvironment?
        get() = secureSharedPreferences.getServerEnvironment()

    val currentBaseUrl: String?
        get() = secureSharedPreferences.getServerBaseUrl()

    fun switchEnvironment(deepLink: String, callback: (env: ServerEnvironment) -> Unit) {
        // Only deep links carrying this hash code may switch the environment
        if (hasConfigHash(deepLink)) {
            val env = Uri.parse(deepLink).getQueryParameter("type")
            ServerEnvironment.ofValue(env)?.let {
                secureSharedPreferences.storeServerEnvironment(it)
                Logger.d(6, "Server environment changed to: ${it.value}")
                callback(it)
            }
        }
    }

    fun setServerBaseUrl(deepLink: String) {
        // Only deep links carrying this hash code may change the base url
        if (!hasConfigHash(deepLink)) {
            return
        }
        val url = Uri.parse(deepLink).getQueryParameter("base_url")
        if (url != null) {
            secureSharedPreferences.storeServerBaseUrl(url)
            Logger.d(6, "Server base url changed to: $url")
        }
    }

    private fun hasConfigHash(deepLink: String): Boolean =
        deepLink.contains("C0F1A607-873B-4E08-B01F-7B2E6141144A")
}
