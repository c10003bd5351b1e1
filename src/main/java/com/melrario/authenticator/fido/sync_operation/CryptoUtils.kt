/*
 * Turns a P-256 key agreement into an AES key and decrypts hex ciphertext with it.
 * generateSharedSecret rebuilds the peer public key from its X and Y coordinates before agreement.
 * sha256 hashes that secret into a 32-byte key, which decrypt uses for AES-CBC with PKCS7 padding.
 */
package com.melrario.authenticator.fido.sync_operation

import com.melrario.authenticator.cryptography.BouncyCastleUtils
import com.melrario.authenticator.extension.decodeHex

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtils {
    fun generateSharedSecret(privateKey: ByteArray, publicKey: ByteArray): ByteArray {
        // Uncompressed point: skip the leading prefix byte, then X (32 bytes) and Y (32 bytes)
        val key = BouncyCastleUtils.generatePublicKeyFromXY(
            publicKey.sliceArray((1..32)),
            publicKey.sliceArray((33..64)),
            "prime256v1"
        )

        val publicKeyBytes = BouncyCastleUtils.savePublicKey(key, false)
        return BouncyCastleUtils.generateSharedSecretKey(
            privateKey, publicKeyBytes, "prime256v1"
        )
    }

    fun sha256(data: ByteArray): ByteArray {
        return com.melrario.authenticator.cryptography.CryptoUtils.sha("SHA-256", data)
    }

    fun decrypt(cipherText: String, sharedSecretSHA256: ByteArray): ByteArray {
        // All-zero IV
        val iv = IvParameterSpec(
            byteArrayOf(
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
            )
        )

        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")

        // The 32-byte SHA-256 output makes this AES-256.
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(sharedSecretSHA256, "AES"), iv
        )

        return cipher.doFinal(cipherText.decodeHex())
    }
}
