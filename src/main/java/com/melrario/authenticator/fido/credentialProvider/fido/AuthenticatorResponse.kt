/*
 * A sealed contract that lets FidoPublicKeyCredential nest the JSON of any response type under its
 * response key.
 */
package com.melrario.authenticator.fido.credentialProvider.fido

import org.json.JSONObject

sealed interface AuthenticatorResponse {
    fun json(): JSONObject
}
