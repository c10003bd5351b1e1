/*
 * Carries an HTTP error's code, message and raw body as an IOException, so it can pass through
 * OkHttp and Retrofit error paths, and offers two ways to parse the body.
 */
package com.melrario.authenticator.framework.network

import java.io.IOException
import com.google.gson.Gson
import com.melrario.authenticator.util.GeneralResponse
import org.json.JSONObject

data class CallException(
    var responseCode: Int,
    var responseMessage: String,
    var responseBody: String
) : IOException("Error code: $responseCode, message: $responseMessage, body: $responseBody") {
    /**
     * Reads the current field values, while the IOException message was fixed at construction, so
     * the two differ once a field is reassigned.
     */
    override fun toString(): String {
        return "Error code: $responseCode, message: $responseMessage, body: $responseBody"
    }

    /**
     * Throws JSONException when the body is not JSON object text; unlike the method below, nothing
     * here catches it.
     */
    fun getResponseBodyAsJsonObject(): JSONObject {
        return JSONObject(responseBody)
    }

    /**
     * The body as the server's GeneralResponse; null when it is empty or not JSON.
     */
    fun getResponseBodyAsGeneralResponse(): GeneralResponse? =
        runCatching { Gson().fromJson(responseBody, GeneralResponse::class.java) }.getOrNull()
}
