/*
 * Runs the responder half of a Noise handshake over P-256, AES-GCM and SHA-256, in either the
 * KNpsk0 or the NKpsk0 pattern. It takes an incoming message made of a 65-byte uncompressed
 * ephemeral key followed by ciphertext, and returns a reply of its own fresh 65-byte ephemeral key
 * followed by an AEAD output. Each do method starts a new SymmetricState and then mixes in, in a
 * fixed order, a one-byte pattern prefix, the static public key, a PSK derived from the secret and
 * the advertising data, the peer's ephemeral key and the ECDH results. The handshake hash and
 * trafficKeys can only be read after one of the do methods has run, because both rely on the
 * lateinit state that those methods set.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.socket

import com.melrario.authenticator.cryptography.BouncyCastleUtils
import com.melrario.authenticator.extension.concat
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.CryptoUtils
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.DerivationType
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.KeyDerivationUtils
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.noise.protocol.SymmetricState
import java.security.KeyPair
import okio.ByteString

class HandshakingHelper {
    private lateinit var noise: SymmetricState
    lateinit var trafficKeys: TrafficKeys
        private set

    fun getHandshakeHash(): ByteArray {
        return noise.handshakeHash
    }

    fun doKNpsk0(data: ByteString, qrSecret: ByteArray, qrPublicKey: ByteArray, advertisingPlainData: ByteArray): ByteArray {
        this.noise = SymmetricState("Noise_KNpsk0_P256_AESGCM_SHA256", "AESGCM", "SHA256")
        val publicKey = BouncyCastleUtils.loadPublicKey(qrPublicKey, "prime256v1")
        val genericPublicKey: ByteArray = BouncyCastleUtils.savePublicKey(publicKey, false)

        val psk: ByteArray =
            KeyDerivationUtils.createDerivedKey(qrSecret, advertisingPlainData, DerivationType.PSK)

        // The incoming data must be at least 65 bytes long, or substring throws; anything past
        // byte 65 is treated as ciphertext and only hashed, never decrypted.
        val ephemeral: ByteArray = data.substring(0, 65).toByteArray()
        val ciphertext: ByteArray =
            data.substring(65, data.size).toByteArray()
        // The prefix is 1 here and 0 in doNKpsk0, so the two patterns give different handshake
        // hashes even when all other inputs are the same.
        val knpsk0Prefix: ByteArray = byteArrayOf(1)

        noise.mixHash(knpsk0Prefix, 0, knpsk0Prefix.size)
        // The key is re-encoded with savePublicKey(false) so that it is the 65-byte uncompressed
        // form that the fixed length here expects.
        noise.mixHash(genericPublicKey, 0, 65)
        noise.mixKeyAndHash(psk)
        noise.mixHash(ephemeral, 0, ephemeral.size)
        noise.mixKey(ephemeral, 0, ephemeral.size)
        noise.mixHash(ciphertext, 0, ciphertext.size)

        val keyPair: KeyPair = BouncyCastleUtils.generateECDHKey("prime256v1")
        // Builds the uncompressed point 0x04 || X || Y, which is 65 bytes only if each coordinate
        // comes back as 32 bytes.
        val pubKey = byteArrayOf(0x04) concat BouncyCastleUtils.getXCoordOfECPublicKey(keyPair) concat BouncyCastleUtils.getYCoordOfECPublicKey(keyPair)
        noise.mixHash(pubKey, 0, 65)
        noise.mixKey(pubKey, 0, 65)

        // The 65-byte key is split into X at bytes 1 to 32 and Y at bytes 33 to 64, which skips
        // the leading 0x04.
        val sharedSecretKey: ByteArray = CryptoUtils.generateSharedSecretKey(keyPair.private, ephemeral.copyOfRange(1, 33), ephemeral.copyOfRange(33, 65))
        noise.mixKey(sharedSecretKey, 0, sharedSecretKey.size)

        // A second ECDH with the QR code's static key ties the session to that code.
        val sharedSecretKey2: ByteArray = CryptoUtils.generateSharedSecretKey(keyPair.private, genericPublicKey.copyOfRange(1, 33), genericPublicKey.copyOfRange(33, 65))
        noise.mixKey(sharedSecretKey2, 0, sharedSecretKey2.size)

        // Encrypts an empty payload under the current symmetric key with nonce 0, passing in the
        // handshake hash, so the reply proves that this side derived the same keys.
        val ciphertext2: ByteArray = CryptoUtils.encryptAead(noise.handshakeHash, byteArrayOf(), noise.symmetricKey, 0)
        noise.mixHash(ciphertext2, 0, ciphertext2.size)

        // The traffic keys are read only after the final mixHash, so they cover the whole
        // transcript.
        this.trafficKeys = noise.trafficKeys
        return pubKey concat ciphertext2
    }

    fun doNKpsk0(data: ByteString, secret: ByteArray, privateKey: ByteArray, publicKey: ByteArray, advertisingPlainData: ByteArray): ByteArray {
        this.noise = SymmetricState("Noise_NKpsk0_P256_AESGCM_SHA256", "AESGCM", "SHA256")
        // Unlike doKNpsk0, this key is not re-encoded, so the caller must supply it already in
        // 65-byte uncompressed form.
        val genericPublicKey: ByteArray = publicKey
        val psk: ByteArray = KeyDerivationUtils.createDerivedKey(secret, advertisingPlainData, DerivationType.PSK)

        val ephemeral: ByteArray = data.substring(0, 65).toByteArray()
        val ciphertext: ByteArray =
            data.substring(65, data.size).toByteArray()
        val nkpsk0Prefix: ByteArray = byteArrayOf(0)

        noise.mixHash(nkpsk0Prefix, 0, 1)
        noise.mixHash(genericPublicKey, 0, 65)
        noise.mixKeyAndHash(psk)
        noise.mixHash(ephemeral, 0, ephemeral.size)
        noise.mixKey(ephemeral, 0, ephemeral.size)

        // A static-ephemeral ECDH that uses the caller's private key with the peer's ephemeral
        // key.
        val sharedSecretKey: ByteArray = CryptoUtils.generateSharedSecretKey(privateKey, ephemeral.copyOfRange(1, 33), ephemeral.copyOfRange(33, 65))
        noise.mixKey(sharedSecretKey, 0, sharedSecretKey.size)
        noise.mixHash(ciphertext, 0, ciphertext.size)

        /* Ephemeral key pair */
        val keyPair: KeyPair = BouncyCastleUtils.generateECDHKey("prime256v1")
        val pubKey = byteArrayOf(0x04) concat BouncyCastleUtils.getXCoordOfECPublicKey(keyPair) concat BouncyCastleUtils.getYCoordOfECPublicKey(keyPair)

        noise.mixHash(pubKey, 0, 65)
        noise.mixKey(pubKey, 0, 65)

        // An ephemeral-ephemeral ECDH, which pairs this side's new key with the peer's ephemeral
        // key.
        val sharedSecretKey2: ByteArray = CryptoUtils.generateSharedSecretKey(keyPair.private, ephemeral.copyOfRange(1, 33), ephemeral.copyOfRange(33, 65))
        noise.mixKey(sharedSecretKey2, 0, sharedSecretKey2.size)

        val ciphertext2: ByteArray = CryptoUtils.encryptAead(noise.handshakeHash, byteArrayOf(), noise.symmetricKey, 0)
        noise.mixHash(ciphertext2, 0, ciphertext2.size)

        this.trafficKeys = noise.trafficKeys
        return pubKey concat ciphertext2
    }
}
