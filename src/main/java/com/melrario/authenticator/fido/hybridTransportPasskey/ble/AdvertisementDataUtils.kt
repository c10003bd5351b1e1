/*
 * Encrypts the payload with an AES key built from the first half of eidKey. It appends a truncated
 * HMAC keyed by the second half, all as hex.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.ble

import com.melrario.authenticator.extension.toHexString
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.CryptoUtils

object AdvertisementDataUtils {

    fun getAdvertisementData(data: ByteArray, eidKey: ByteArray): String {

        val aesKey = CryptoUtils.buildAESKey(eidKey.take(eidKey.size / 2).toByteArray())
        val ciphertext = CryptoUtils.encrypt(data, aesKey)

        val hmac = CryptoUtils.hmac(ciphertext, eidKey.takeLast(eidKey.size / 2).toByteArray())
        // take(16).take(8) keeps 8 hex characters, so only the first 4 bytes of the HMAC are
        // appended.
        return ciphertext.toHexString() + hmac.toHexString().take(16).take(16 / 2)
    }
}
