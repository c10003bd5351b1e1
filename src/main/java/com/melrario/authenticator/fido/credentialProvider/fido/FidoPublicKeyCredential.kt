/*
 * Builds the JSON string for a public-key credential. The base64 raw ID is used for both id and
 * rawId, and the response's own JSON is nested inside.
 */
package com.melrario.authenticator.fido.credentialProvider.fido

import com.melrario.authenticator.extension.encodeBase64
import org.json.JSONObject

class FidoPublicKeyCredential(
    val rawId: ByteArray,
    val response: AuthenticatorResponse,
    val authenticatorAttachment: String?=null,
) {

    fun json(): String = run {
        JSONObject().apply {
            put("id", rawId.encodeBase64())
            put("rawId", rawId.encodeBase64())
            put("type", "public-key")
            // putOpt leaves the key out when authenticatorAttachment is null.
            putOpt("authenticatorAttachment", authenticatorAttachment)
            put("response", response.json())
            put("clientExtensionResults", JSONObject())
        }.toString()
    }


}
