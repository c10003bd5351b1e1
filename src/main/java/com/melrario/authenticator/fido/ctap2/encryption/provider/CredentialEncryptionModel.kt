/*
 * Mutable holder for one credential's key material; reading an unassigned field throws.
 */
package com.melrario.authenticator.fido.ctap2.encryption.provider

class CredentialEncryptionModel() {
    lateinit var credRandom: ByteArray
    lateinit var publicKey: ByteArray
    lateinit var credentialId: ByteArray
    lateinit var credentialKeyAlias: String
}
