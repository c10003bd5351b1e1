/*
 * Stamps every outgoing request with platform, app-version and language headers before passing it
 * down the OkHttp chain.
 */
package com.melrario.authenticator.framework.network

import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.LocaleHelper
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class FixedHeadersInterceptor @Inject constructor() : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Falls back to "en" when LocaleHelper returns null.
        val lang = LocaleHelper.getLanguage(App.appContext) ?: "en"
        // header() replaces any same-named header already on the request, including values
        // Retrofit set from @Header or @Headers on a service method.
        val requestBuilder = original.newBuilder()
            .header("platform", "android")
            .header("app-version", "1.71.7")
            .header("x-lang", lang)
        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
