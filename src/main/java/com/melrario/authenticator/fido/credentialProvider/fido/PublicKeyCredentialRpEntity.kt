package com.melrario.authenticator.fido.credentialProvider.fido

/**
 * Relying party entity
 * @property id RP ID
 * @property name RP name
 */
data class PublicKeyCredentialRpEntity(
    val id: String?,
    val name: String?
)
