/*
 * Wraps one non-null public key string, which is required at construction.
 */
package com.melrario.authenticator.model.api

data class KeyAgreementRequest(
    val publicKey: String
)
