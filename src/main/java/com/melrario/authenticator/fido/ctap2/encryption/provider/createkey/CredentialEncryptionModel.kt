/*
 * Holds the credential data returned by a remote key creation request.
 */
package com.melrario.authenticator.fido.ctap2.encryption.provider.createkey

data class CredentialEncryptionModel(
    val credentialId: ByteArray,
    val credRandom: ByteArray,
    val publicKey: ByteArray,
    val privateKey: String?,
    val credentialKeyAlias: String
)
