/*
 * Derives keys with BouncyCastle HKDF-SHA256. One overload takes its length and info from a
 * DerivationType, and the other takes a caller-given length with no info.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.cryptography

import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.params.HKDFParameters

object KeyDerivationUtils {
    fun createDerivedKey(
        inputKeyMaterial: ByteArray,
        inputSalt: ByteArray?,
        derivationType: DerivationType
    ): ByteArray {
        val result = ByteArray(derivationType.keySize())

        // The derivation type is used as the HKDF info
        val gen = HKDFBytesGenerator(SHA256Digest())
        gen.init(HKDFParameters(inputKeyMaterial, inputSalt, derivationType.asByteArray()))
        gen.generateBytes(result, 0, result.size)

        return result
    }


    fun createDerivedKey(
        inputKeyMaterial: ByteArray,
        inputSalt: ByteArray?,
        outputLength: Int
    ): ByteArray {
        // HKDF-SHA256 allows any length up to 255 * 32 = 8160 bytes. A larger request makes
        // generateBytes throw, and a negative one fails when the array is created.
        val result = ByteArray(outputLength)

        val gen = HKDFBytesGenerator(SHA256Digest())
        // The info is null, so the output differs from the typed overload for the same key
        // material and salt.
        gen.init(HKDFParameters(inputKeyMaterial, inputSalt, null))
        gen.generateBytes(result, 0, result.size)
        return result
    }
}
