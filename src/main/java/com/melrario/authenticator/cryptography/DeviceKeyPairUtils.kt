/*
 * Keeps one P-256 ECDH key pair for the device in secure shared preferences as hex text, decoding
 * it to bytes on every read. Building the class creates and stores a new pair when either half is
 * missing.
 */
package com.melrario.authenticator.cryptography

import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.extension.decodeHex
import com.melrario.authenticator.extension.toHexString
import javax.inject.Inject

class DeviceKeyPairUtils @Inject constructor(
    private val secureSharedPreferences: SecureSharedPreferences
) {

    /**
     * The JVM name is changed because the default getter name would clash with
     * getDevicePrivateKey() below.
     */
    val devicePrivateKey: ByteArray?
        @JvmName("readDevicePrivateKey")
        get() = secureSharedPreferences.getDevicePrivateKey()?.decodeHex()

    val devicePublicKey: ByteArray?
        @JvmName("readDevicePublicKey")
        get() = secureSharedPreferences.getDevicePublicKey()?.decodeHex()

    /** The same values for the callers that read them through getters. */
    fun getDevicePrivateKey(): ByteArray? = devicePrivateKey

    fun getDevicePublicKey(): ByteArray? = devicePublicKey

    init {
        if (devicePrivateKey == null || devicePublicKey == null) {
            generateDeviceKeyPair()
        }
    }

    private fun generateDeviceKeyPair() {
        BouncyCastleUtils.generateECDHKey(BouncyCastleUtils.STD_NAME_PRIME_256_V1)
            .let { keyPair ->
                val prv = BouncyCastleUtils.savePrivateKey(keyPair.private)
                // Stored uncompressed, so the public key is 65 bytes: 0x04 followed by X and Y.
                val pub = BouncyCastleUtils.savePublicKey(keyPair.public, compressed = false)
                secureSharedPreferences.apply {
                    storeDevicePrivateKey(prv.toHexString())
                    storeDevicePublicKey(pub.toHexString())
                }
            }
    }

}
