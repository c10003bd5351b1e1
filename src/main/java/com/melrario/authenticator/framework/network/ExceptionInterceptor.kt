package com.melrario.authenticator.framework.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Turns every response outside 2xx into a CallException carrying its code, message and body, so
 * callers read the server's error body instead of a Retrofit HttpException.
 */
class ExceptionInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            // The body is consumed here; the response is closed with it.
            val body = response.body?.string() ?: ""
            throw CallException(response.code, response.message, body)
        }
        return response
    }
}
