package com.melrario.authenticator.fido.credentialProvider.fido

/**
 * User entity
 * @property id User ID
 * @property name Username
 * @property displayName Display name
 */
data class PublicKeyCredentialUserEntity(
    val id: String?,
    val name: String?,
    val displayName: String?
)
