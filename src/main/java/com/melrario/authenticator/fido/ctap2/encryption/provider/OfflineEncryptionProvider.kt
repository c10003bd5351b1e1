/*
 * Signs digests with private keys stored as hex strings in shared preferences, without a network
 * or keystore call. sign looks up the key by credential id, signs it through signLocally, and
 * reports exactly one outcome to the callback: an error when the key is missing or signing fails,
 * otherwise the signature bytes. createKeys throws instead of ever reaching its callback.
 */
package com.melrario.authenticator.fido.ctap2.encryption.provider

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.cryptography.BouncyCastleUtils
import com.melrario.authenticator.data.source.local.CredentialsPrivateKeySharedPreferences
import com.melrario.authenticator.domain.UserLocation
import com.melrario.authenticator.extension.decodeHex
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialRpEntity
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialUserEntity
import com.melrario.authenticator.fido.ctap2.encryption.provider.createkey.EncryptionProviderCallBack
import com.melrario.authenticator.fido.ctap2.encryption.provider.error.handling.KeyChainException
import com.melrario.authenticator.fido.ctap2.encryption.provider.sign.SignatureDataProviderCallBack
import com.melrario.authenticator.helper.Converter
import java.security.Signature

class OfflineEncryptionProvider(
    private val credentialsPrivateKeySharedPreferences: CredentialsPrivateKeySharedPreferences
) : EncryptionProvider {
    init {
        Logger.d(6, "OfflineEncryptionProvider init")
    }

    override fun createKeys(
        rp: PublicKeyCredentialRpEntity,
        user: PublicKeyCredentialUserEntity,
        userLocation: UserLocation?,
        encryptionProviderCallBack: EncryptionProviderCallBack
    ) {
        // The exception goes straight to the caller, and the callback passed in is never invoked.
        throw Exception("This provider doesn't support this function!")
    }

    override fun sign(
        credentialId: String,
        digest: ByteArray,
        userLocation: UserLocation?,
        isSilent: Boolean,
        result: SignatureDataProviderCallBack
    ) {
        // Only the stored key decides the outcome; the location and silent flag play no part.
        val privateKey = credentialsPrivateKeySharedPreferences.getPrivateKey(credentialId)

        Logger.d(6, "OfflineEncryptionProvider private key found : ${privateKey != null}")
        if (privateKey == null) {
            result.onError(Exception("Couldn't find private key in local storage"))
            return
        }

        // A null here means signLocally caught an exception while decoding the key or signing.
        val data = signLocally(digest, privateKey)

        Logger.d(6, String.format("sign: signatureData= %s", Converter.encodeToHexadecimal(data)))

        if (data == null) {
            result.onError(KeyChainException("signatureData couldn't be null"))
            return
        }

        result.onResponse(data)
    }

    private fun signLocally(dataToBeSigned: ByteArray, privateKeyString: String): ByteArray? {
        return try {
            // SHA256withECDSA hashes its input itself, so the bytes passed as digest are hashed
            // once more before signing.
            val signature = Signature.getInstance("SHA256withECDSA")
            val privateKey = privateKeyString.decodeHex()
            // The hex-decoded bytes are loaded as a private key on the prime256v1 (P-256) curve.
            signature.initSign(BouncyCastleUtils.loadPrivateKey(privateKey, "prime256v1"))
            signature.update(dataToBeSigned)
            signature.sign()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
