/*
 * Builds the WebAuthn assertion response JSON from a GetAssertion result, base64url-encoding each
 * byte field without padding under its WebAuthn key.
 */
package com.melrario.authenticator.fido.credentialProvider.fido

import com.melrario.authenticator.extension.encodeBase64
import org.json.JSONObject

class AuthenticatorAssertionResponse(
    private val clientDataJson: JSONObject,
    private val authData: ByteArray,
    private val signature: ByteArray,
    private val userHandle: ByteArray,
) : AuthenticatorResponse {


    override fun json(): JSONObject {
        return JSONObject().apply {
            // The client data goes out as encoded UTF-8 text, not a nested object, as the
            // clientDataJSON field expects.
            put("clientDataJSON", clientDataJson.toString().toByteArray().encodeBase64())
            put("authenticatorData", authData.encodeBase64())
            put("signature", signature.encodeBase64())
            // The id of the user map (key 4) of the GetAssertion response.
            put("userHandle", userHandle.encodeBase64())
        }
    }


}
