/*
 * Holds the parts of a credential-creation result and turns them into a JSON object of base64
 * strings, which FidoPublicKeyCredential places under its response key.
 */
package com.melrario.authenticator.fido.credentialProvider.fido

import com.melrario.authenticator.extension.encodeBase64
import org.json.JSONArray
import org.json.JSONObject

class AuthenticatorAttestationResponse(
    private val clientDataJson: JSONObject,
    private val attestationObject: ByteArray,
    private val authData: ByteArray,
    private val publicKey: ByteArray,
) : AuthenticatorResponse {


    override fun json(): JSONObject {
        return JSONObject().apply {
            // Client data is encoded from the text that JSONObject.toString produces.
            put("clientDataJSON", clientDataJson.toString().toByteArray().encodeBase64())
            put("attestationObject", attestationObject.encodeBase64())
            put("authenticatorData", authData.encodeBase64())
            // -7 is the COSE identifier for ES256, and it is written as a fixed constant.
            put("publicKeyAlgorithm", -7)
            put("publicKey", publicKey.encodeBase64())
            put("transports", JSONArray(listOf("internal", "hybrid")));
        }
    }


}
