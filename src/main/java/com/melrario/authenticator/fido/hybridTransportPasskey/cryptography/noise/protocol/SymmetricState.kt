package com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.noise.protocol

import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.CryptoUtils
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.TrafficKeys
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.spec.SecretKeySpec

/**
 * Symmetric state of a Noise handshake: the chaining key, the handshake hash and the current
 * cipher key. Only the P-256 / AES-GCM / SHA-256 suite is supported; the handshake itself (and
 * its AEAD calls) is driven by HandshakingHelper.
 */
class SymmetricState(protocolName: String, cipherName: String, hashName: String) {

    private val hashLength = 32

    /** Chaining key (ck). */
    private var chainingKey: ByteArray

    /** Handshake hash (h); a copy is returned on every read. */
    private var hash: ByteArray

    /** Cipher key (k), set by every mixKey; empty until the first one. */
    private var cipherKey: ByteArray = ByteArray(0)

    init {
        if (cipherName != "AESGCM" || hashName != "SHA256")
            throw NoSuchAlgorithmException("Unsupported Noise suite: $cipherName / $hashName")
        // A name of up to 32 bytes is zero-padded to the hash length, a longer one is hashed.
        val name = protocolName.toByteArray(Charsets.US_ASCII)
        hash = if (name.size <= hashLength) name.copyOf(hashLength) else sha256(name)
        chainingKey = hash.copyOf()
    }

    val handshakeHash: ByteArray
        get() = hash.copyOf()

    val symmetricKey: SecretKeySpec
        get() = CryptoUtils.buildAESKey(cipherKey)

    /**
     * Split(): the first key reads what the initiator writes, the second is written by us.
     */
    val trafficKeys: TrafficKeys
        get() {
            val keys = hkdf(chainingKey, ByteArray(0), 2)
            return TrafficKeys(keys[0], keys[1])
        }

    /** h = HASH(h || data) */
    fun mixHash(data: ByteArray, offset: Int, length: Int) {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(hash)
        digest.update(data, offset, length)
        hash = digest.digest()
    }

    /** ck, k = HKDF(ck, inputKeyMaterial, 2) */
    fun mixKey(inputKeyMaterial: ByteArray, offset: Int, length: Int) {
        val keys = hkdf(chainingKey, inputKeyMaterial.copyOfRange(offset, offset + length), 2)
        chainingKey = keys[0]
        cipherKey = keys[1]
    }

    /** ck, temp_h, k = HKDF(ck, inputKeyMaterial, 3); then MixHash(temp_h) */
    fun mixKeyAndHash(inputKeyMaterial: ByteArray) {
        val keys = hkdf(chainingKey, inputKeyMaterial, 3)
        chainingKey = keys[0]
        mixHash(keys[1], 0, keys[1].size)
        cipherKey = keys[2]
    }

    /**
     * The Noise HKDF: temp = HMAC(ck, ikm), out1 = HMAC(temp, 0x01), outN = HMAC(temp, outN-1 || N).
     */
    private fun hkdf(chainingKey: ByteArray, inputKeyMaterial: ByteArray, outputs: Int): List<ByteArray> {
        val tempKey = CryptoUtils.hmac(inputKeyMaterial, chainingKey)
        val result = ArrayList<ByteArray>(outputs)
        var previous = ByteArray(0)
        for (i in 1..outputs) {
            previous = CryptoUtils.hmac(previous + i.toByte(), tempKey)
            result.add(previous)
        }
        return result
    }

    private fun sha256(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)
}
