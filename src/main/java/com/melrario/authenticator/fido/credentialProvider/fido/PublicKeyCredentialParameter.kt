package com.melrario.authenticator.fido.credentialProvider.fido

/**
 * Credential parameter
 * @property type Credential type
 * @property alg Algorithm identifier
 */
data class PublicKeyCredentialParameter(
    val type: String,
    val alg: Long
)
