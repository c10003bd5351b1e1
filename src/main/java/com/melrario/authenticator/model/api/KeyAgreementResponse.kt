/*
 * Wraps one public key string that may be null, so callers must check it.
 */
package com.melrario.authenticator.model.api

data class KeyAgreementResponse(
    val publicKey: String?
)
