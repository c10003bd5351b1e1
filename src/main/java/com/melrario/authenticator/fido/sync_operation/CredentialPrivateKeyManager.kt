/*
 * Decrypts credential private keys delivered with a server-side public key and stores them
 * hex-encoded in shared preferences under their credential ID. The AES key is the SHA-256 of an
 * ECDH secret between the device private key and that server key. The key is cached with the
 * server key it came from, so repeated calls with the same server key skip the key agreement.
 */
package com.melrario.authenticator.fido.sync_operation

import com.melrario.authenticator.cryptography.DeviceKeyPairUtils
import com.melrario.authenticator.data.source.local.CredentialsPrivateKeySharedPreferences
import com.melrario.authenticator.extension.decodeHex
import com.melrario.authenticator.extension.toHexString

import javax.inject.Inject

class CredentialPrivateKeyManager @Inject constructor(
    private val sharedPreferences: CredentialsPrivateKeySharedPreferences,
    private val deviceKeyPairUtils: DeviceKeyPairUtils
) {
    private var serverSidePublicKey: String? = null
    private var sharedSecretSHA256: ByteArray? = null

    fun decryptAndStore(credentialId: String, encryptedPrivateKey: String, serverSidePublicKey: String) {
        // The shared secret is only re-derived when the server key changes
        if (this.serverSidePublicKey != serverSidePublicKey) {
            initSharedSecret(serverSidePublicKey)
        }
        // Non-null here: either initSharedSecret just ran, or an earlier call set it together with
        // the matching server key.
        val privateKey = CryptoUtils.decrypt(encryptedPrivateKey, sharedSecretSHA256!!)
        sharedPreferences.storePrivateKey(credentialId, privateKey.toHexString())
    }

    fun delete(credentialId: String) {
        sharedPreferences.deletePrivateKey(credentialId)
    }

    private fun initSharedSecret(serverSidePublicKey: String) {
        sharedSecretSHA256 = CryptoUtils.sha256(
            CryptoUtils.generateSharedSecret(
                deviceKeyPairUtils.getDevicePrivateKey()!!, serverSidePublicKey.decodeHex()
            )
        )
        // Assigned last, so if derivation throws, the old key pair stays consistent and the next
        // call retries.
        this.serverSidePublicKey = serverSidePublicKey
    }
}
