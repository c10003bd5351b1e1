/*
 * Reads and changes the stored server environment and base URL, keeping both in
 * SecureSharedPreferences. Changes come from deep link strings and apply only when the link
 * contains a fixed marker string anywhere in it. The environment comes from the type query
 * parameter and the base URL from base_url.
 */
package com.melrario.authenticator.util

import android.net.Uri
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import javax.inject.Inject

class ServerAddressUtil @Inject constructor(private val secureSharedPreferences: SecureSharedPreferences) {

    fun getCurrentEnvironment(): ServerEnvironment = secureSharedPreferences.getServerEnvironment()

    fun getCurrentBaseUrl(): String = secureSharedPreferences.getServerBaseUrl()

    /**
     * Does nothing, and never calls the callback, when the marker is absent or type matches no
     * ServerEnvironment value; for example, type=stage stores STAGE and then calls back with
     * STAGE.
     */
    fun switchEnvironment(deeplink: String, callback: (env: ServerEnvironment) -> Unit) {
        // Only deep links carrying this hash code may switch the environment
        if (hasConfigHash(deeplink)) {
            val env = Uri.parse(deeplink).getQueryParameter("type")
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
        // A link without base_url leaves the stored URL unchanged.
        if (url != null) {
            secureSharedPreferences.storeServerBaseUrl(url)
            Logger.d(6, "Server base url changed to: $url")
        }
    }

    private fun hasConfigHash(deepLink: String): Boolean =
        deepLink.contains("C0F1A607-873B-4E08-B01F-7B2E6141144A")
}
