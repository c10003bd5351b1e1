/*
 * Encrypts and decrypts with AEAD using the handshake's current traffic keys, and keeps separate
 * write and read counters so that each message uses the next counter in its own direction.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.socket

import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.CryptoUtils

import javax.inject.Inject

class Crypter @Inject constructor(
    private val handshakingHelper: HandshakingHelper
) {
    /**
     * Each counter goes up only after a call returns, so the first encrypt uses 0 and the second
     * uses 1.
     */
    private var writeSequenceNumber = 0
    private var readSequenceNumber = 0

    fun encrypt(data: ByteArray): ByteArray =
        CryptoUtils.encryptAead(
            data = data,
            key = CryptoUtils.buildAESKey(handshakingHelper.trafficKeys.writeKey),
            counter = writeSequenceNumber
        ).also { writeSequenceNumber++ }

    fun decrypt(data: ByteArray): ByteArray =
        CryptoUtils.decryptAead(
            data = data,
            key = CryptoUtils.buildAESKey(handshakingHelper.trafficKeys.readKey),
            counter = readSequenceNumber
        ).also { readSequenceNumber++ }

    /**
     * Sets both directions back so the next calls use counter 0.
     */
    fun resetCounters() {
        readSequenceNumber = 0
        writeSequenceNumber = 0
    }
}
