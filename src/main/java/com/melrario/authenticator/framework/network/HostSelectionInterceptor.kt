/*
 * Rewrites each request's host to the domain and environment currently chosen in
 * ServerAddressUtil, keeping the leftmost labels of the URL that Retrofit built, so environment
 * switches apply without rebuilding the services.
 */
package com.melrario.authenticator.framework.network

import com.melrario.authenticator.util.ServerAddressUtil
import com.melrario.authenticator.util.ServerEnvironment
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class HostSelectionInterceptor @Inject constructor(private val serverAddressUtil: ServerAddressUtil) :
    Interceptor {

    override fun intercept(
        chain: Interceptor.Chain
    ): Response {
        var request = chain.request()
        val baseUrl = serverAddressUtil.getCurrentBaseUrl()
        val env = serverAddressUtil.getCurrentEnvironment()
        // The request passes unchanged only when it already targets the current base domain and
        // the environment is production.
        if (request.url.topPrivateDomain() != baseUrl || env != ServerEnvironment.PRODUCTION) {
            // For example, host idmp.a.com with top private domain a.com gives subDomain idmp,
            // which becomes idmp.b.com in production or idmp.p.b.com for an environment whose
            // prefix is p and base b.com.
            val subDomain = request.url.host.removeSuffix(".${request.url.topPrivateDomain()}")
            val host = when (env) {
                ServerEnvironment.PRODUCTION -> "$subDomain.$baseUrl"
                else -> "$subDomain.${env.prefix}.$baseUrl"
            }
            val newUrl = request.url.newBuilder().host(host).build()
            request = request.newBuilder().url(newUrl).build()
        }
        return chain.proceed(request)
    }
}
