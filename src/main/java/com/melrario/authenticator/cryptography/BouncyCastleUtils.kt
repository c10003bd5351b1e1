/*
 * Performs elliptic-curve Diffie-Hellman through the Bouncy Castle provider: generating key pairs
 * on a named curve, converting keys to raw bytes and back, and deriving shared secrets. Private
 * keys move as two's-complement scalar bytes, and public keys move as encoded points or as
 * separate X and Y coordinates. Generation, loading and agreement look the provider up by name,
 * which relies on the initializer below having registered it.
 */
package com.melrario.authenticator.cryptography

import com.melrario.authenticator.helper.Converter
import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.spec.ECGenParameterSpec
import java.security.spec.InvalidKeySpecException
import javax.crypto.KeyAgreement
import org.bouncycastle.crypto.params.ECDomainParameters
import org.bouncycastle.jce.ECNamedCurveTable
import org.bouncycastle.jce.interfaces.ECPrivateKey
import org.bouncycastle.jce.interfaces.ECPublicKey
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.jce.spec.ECParameterSpec
import org.bouncycastle.jce.spec.ECPrivateKeySpec
import org.bouncycastle.jce.spec.ECPublicKeySpec

object BouncyCastleUtils {

    private const val PROVIDER_BOUNCY_CASTLE = "BC"
    private const val KEY_ALGORITHM_ECDH = "ECDH"

    const val STD_NAME_PRIME_256_V1 = "prime256v1"
    const val STD_NAME_SECP_256_R1 = "secp256r1"
    const val STD_NAME_CURVE_25519 = "curve25519"

    /**
     * Replaces any provider already registered as "BC" with a new one, so lookups by that name
     * reach this library.
     */
    init {
        removeProvider(PROVIDER_BOUNCY_CASTLE)
        addProvider(BouncyCastleProvider())
    }

    private fun getProviders() = Security.getProviders()

    private fun addProvider(provider: Provider) = Security.addProvider(provider)

    private fun removeProvider(provider: String) = Security.removeProvider(provider)

    /**
     * Makes a fresh random pair on the named curve; an unknown name makes initialize throw.
     */
    @Throws(NoSuchProviderException::class, NoSuchAlgorithmException::class, InvalidAlgorithmParameterException::class)
    fun generateECDHKey(curve: String): KeyPair {
        val generator = KeyPairGenerator.getInstance(KEY_ALGORITHM_ECDH, PROVIDER_BOUNCY_CASTLE)
        val ecSpec = ECGenParameterSpec(curve)
        generator.initialize(ecSpec, SecureRandom())
        return generator.generateKeyPair()
    }

    /**
     * Rebuilds both keys on the same curve and runs one ECDH phase, returning the raw agreed
     * secret.
     */
    @Throws(NoSuchProviderException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class, InvalidKeyException::class)
    fun generateSharedSecretKey(dataPrv: ByteArray, dataPub: ByteArray, curve: String): ByteArray {
        val keyAgree = KeyAgreement.getInstance(KEY_ALGORITHM_ECDH, PROVIDER_BOUNCY_CASTLE)
        keyAgree.init(loadPrivateKey(dataPrv, curve))
        keyAgree.doPhase(loadPublicKey(dataPub, curve), true)
        return keyAgree.generateSecret()
    }

    /**
     * On a 256-bit curve the encoding is 65 bytes uncompressed (0x04, X, Y) or 33 bytes compressed
     * (0x02 or 0x03, X).
     */
    fun savePublicKey(key: PublicKey, compressed: Boolean): ByteArray {
        key as ECPublicKey
        return key.q.getEncoded(compressed)
    }

    /**
     * Two's complement varies in length: a scalar with its top bit set gains a leading zero byte,
     * giving 33 bytes on a 256-bit curve.
     */
    fun savePrivateKey(key: PrivateKey): ByteArray {
        key as ECPrivateKey
        return key.d.toByteArray()
    }

    /**
     * Accepts either point encoding; an unknown curve name yields no parameter spec, so the cast
     * throws.
     */
    @Throws(NoSuchProviderException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun loadPublicKey(data: ByteArray, curve: String): PublicKey {
        val parameterSpec = ECNamedCurveTable.getParameterSpec(curve)
        val ecParams = parameterSpec as ECParameterSpec
        val pubKeySpec = ECPublicKeySpec(ecParams.curve.decodePoint(data), ecParams) // <-serializedPublicKey
        val keyFact = KeyFactory.getInstance(KEY_ALGORITHM_ECDH, PROVIDER_BOUNCY_CASTLE)
        return keyFact.generatePublic(pubKeySpec)
    }

    /**
     * Reads the bytes as a signed big-endian number, matching savePrivateKey's output.
     */
    @Throws(NoSuchProviderException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun loadPrivateKey(data: ByteArray, curve: String): PrivateKey {
        val parameterSpec = ECNamedCurveTable.getParameterSpec(curve)
        val ecParams = parameterSpec as ECParameterSpec
        val prvkey = ECPrivateKeySpec(BigInteger(data), ecParams)
        val keyFact = KeyFactory.getInstance(KEY_ALGORITHM_ECDH, PROVIDER_BOUNCY_CASTLE)
        return keyFact.generatePrivate(prvkey)
    }

    /**
     * Gives a fixed-length big-endian field element, 32 bytes on a 256-bit curve.
     */
    fun getXCoordOfECPublicKey(keyPair: KeyPair): ByteArray {
        return (keyPair.public as ECPublicKey).q.xCoord.encoded
    }

    fun getYCoordOfECPublicKey(keyPair: KeyPair): ByteArray {
        return (keyPair.public as ECPublicKey).q.yCoord.encoded
    }

    @Throws(NoSuchProviderException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun generatePublicKeyFromXY(x: ByteArray, y: ByteArray, curve: String): PublicKey {
        val parameterSpec = ECNamedCurveTable.getParameterSpec(curve)
        val ecSpec = parameterSpec as ECParameterSpec
        // Parsing base-16 text keeps the value non-negative even when the first byte is 0x80 or
        // above, unlike BigInteger(bytes).
        val xCoordinateBigint = BigInteger(Converter.encodeToHexadecimal(x), 16)
        val yCoordinateBigint = BigInteger(Converter.encodeToHexadecimal(y), 16)
        val ecDomainParams = ECDomainParameters(
            ecSpec.curve, ecSpec.g, ecSpec.n, ecSpec.h
        )
        val ECpubkey = ecDomainParams.curve.createPoint(xCoordinateBigint, yCoordinateBigint)
        val pubKeySpec = ECPublicKeySpec(ECpubkey, ecSpec)
        val keyFact = KeyFactory.getInstance(KEY_ALGORITHM_ECDH, PROVIDER_BOUNCY_CASTLE)
        return keyFact.generatePublic(pubKeySpec)
    }

}
