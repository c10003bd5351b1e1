/*
 * Wraps JCE and the project's BouncyCastle helpers as stateless primitives for hybrid transport:
 * random bytes, AES keys, AES-CBC and AES-GCM, HMAC-SHA256 and P-256 ECDH. Each call builds a
 * fresh Cipher or Mac. The GCM methods share one nonce layout, so the two sides agree only when
 * they pass the same counter. The three-argument encryptAead pads the plaintext with addPadding
 * before sealing it.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.cryptography

import com.melrario.authenticator.cryptography.BouncyCastleUtils
import com.melrario.authenticator.extension.concat
import com.melrario.authenticator.extension.toByteArray
import java.security.Key
import java.security.PrivateKey
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtils {
    fun generateRandomNonce(size: Int): ByteArray {
        val byteArray = ByteArray(size)
        // A new SecureRandom is made on each call, and a size of zero returns an empty array.
        SecureRandom().nextBytes(byteArray)
        return byteArray
    }

    fun buildAESKey(data: ByteArray): SecretKeySpec {
        return SecretKeySpec(data, "AES")
    }

    fun encrypt(data: ByteArray, key: Key): ByteArray {
        // The IV is sixteen zero bytes, so the same key and data always give the same output. With
        // NoPadding, data whose length is not a multiple of 16 makes doFinal throw.
        val iv = IvParameterSpec(ByteArray(16) { 0.toByte() })
        val c = Cipher.getInstance("AES/CBC/NoPadding")
        c.init(Cipher.ENCRYPT_MODE, key, iv)
        val encrypted = c.doFinal(data)
        return encrypted
    }


    fun encryptAead(ad: ByteArray, data: ByteArray, key: Key, counter: Int): ByteArray {
        // The twelve-byte nonce is eight zero bytes followed by the four counter bytes, so each
        // counter value may be used only once per key.
        val nonce = ByteArray(8) { 0.toByte() }.concat(counter.toByteArray(4))
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        val spec = GCMParameterSpec(128, nonce)
        c.init(Cipher.ENCRYPT_MODE, key, spec)
        // Add the GCM additional authenticated data
        c.updateAAD(ad)
        // Encrypt the data using AES-GCM
        val encrypted = c.doFinal(data)
        // The result is the ciphertext followed by the 16-byte tag that the 128-bit spec sets.
        return encrypted
    }

    @Suppress("unused")
    fun encryptAead(data: ByteArray, key: Key, counter: Int): ByteArray {
        val nonce = ByteArray(8) { 0.toByte() }.concat(counter.toByteArray(4))
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        val spec = GCMParameterSpec(128, nonce)
        c.init(Cipher.ENCRYPT_MODE, key, spec)
        c.updateAAD(byteArrayOf())
        val encrypted = c.doFinal(addPadding(data))
        return encrypted
    }

    @Suppress("unused")
    fun decryptAead(data: ByteArray, key: Key, counter: Int): ByteArray {
        val nonce = ByteArray(8) { 0.toByte() }.concat(counter.toByteArray(4))
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        val spec = GCMParameterSpec(128, nonce)
        c.init(Cipher.DECRYPT_MODE, key, spec)
        c.updateAAD(byteArrayOf())
        // Throws AEADBadTagException when the tag does not match, and any bytes added by
        // addPadding stay in the returned plaintext.
        val decrypted = c.doFinal(data)
        return decrypted
    }


    fun hmac(data: ByteArray, key: ByteArray): ByteArray {
        val c = Mac.getInstance("HmacSHA256")
        c.init(
            SecretKeySpec(
                key,
                "HmacSHA256"
            )
        )
        val result = c.doFinal(data)
        return result
    }


    /**
     * Rebuilds the peer point on prime256v1 from its X and Y coordinates and re-encodes it for the
     * BouncyCastle ECDH call. This overload first turns the JCE key into raw bytes, which the
     * ByteArray overload takes directly.
     */
    fun generateSharedSecretKey(
        privateKey: PrivateKey,
        publicKeyX: ByteArray,
        publicKeyY: ByteArray
    ): ByteArray {
        // Perform ECDH on P-256 with the given public key to produce the shared key
        val privateKeyRaw = BouncyCastleUtils.savePrivateKey(privateKey)
        val publicKey =
            BouncyCastleUtils.generatePublicKeyFromXY(publicKeyX, publicKeyY, "prime256v1")
        val publicKeyRaw = BouncyCastleUtils.savePublicKey(publicKey, false)
        val shareKey = BouncyCastleUtils.generateSharedSecretKey(
            privateKeyRaw,
            publicKeyRaw,
            "prime256v1"
        )
        return shareKey
    }


    fun generateSharedSecretKey(
        privateKey: ByteArray,
        publicKeyX: ByteArray,
        publicKeyY: ByteArray
    ): ByteArray {
        // Perform ECDH on P-256 with the given public key to produce the shared key
        val publicKey =
            BouncyCastleUtils.generatePublicKeyFromXY(publicKeyX, publicKeyY, "prime256v1")
        val publicKeyRaw = BouncyCastleUtils.savePublicKey(publicKey, false)
        val shareKey = BouncyCastleUtils.generateSharedSecretKey(
            privateKey,
            publicKeyRaw,
            "prime256v1"
        )
        return shareKey
    }

    private fun addPadding(data: ByteArray): ByteArray {
        val raw = data.size
        // Rounds up to the next multiple of 32 and adds a full block when the data is already
        // aligned: 10 bytes give 32 and 32 give 64, so at least one byte is always added.
        val dataSizeWithoutPadding = raw + 32 - raw % 32
        val returnedData = ByteArray(dataSizeWithoutPadding)
        data.copyInto(returnedData)
        // Zero-fills up to, but not including, the last byte. For 10 input bytes that is indices
        // 10 to 30, and the last byte then holds 32 - 10 - 1 = 21.
        for (a in raw until dataSizeWithoutPadding - 1) {
            returnedData[a] = 0
        }
        // last byte holds the number of padding bytes before it
        returnedData[returnedData.lastIndex] = (dataSizeWithoutPadding - raw - 1).toByte()
        return returnedData
    }
}
