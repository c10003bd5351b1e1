/*
 * Starts hybrid passkey transactions from a scanned QR code or a push notification and hands them
 * to the injected manager. Each entry point first cancels any transaction whose shared state is
 * neither NOT_STARTED nor FINISHED. QR text is turned into bytes by reading 17-digit decimal
 * groups as little-endian 7-byte blocks. Those bytes are then parsed as a CBOR map into QRInfo.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey

import com.google.iot.cbor.CborMap
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.extension.decodeHex
import com.melrario.authenticator.fido.hybridTransportPasskey.model.FCMInfo
import com.melrario.authenticator.fido.hybridTransportPasskey.model.QRInfo
import com.melrario.authenticator.model.PasskeyNotification
import javax.inject.Inject
import okhttp3.internal.toHexString

class HybridTransport @Inject constructor(private val passkeyManager: HybridTransportManager) {

    fun transactFromQRCode(qrData: String) {
        Logger.d(6, "Passkey : transactFromQRCode qrData : $qrData")
        // A session still in progress is cancelled before the new one is handed over.
        if (HybridTransportStateHolder.state != HybridTransportState.NOT_STARTED && HybridTransportStateHolder.state != HybridTransportState.FINISHED) {
            passkeyManager.cancel(true, false)
        }
        // The prefix is removed ignoring case, and the rest must be decimal digits.
        val data = qrData.replace("FIDO:/", "", true)
        passkeyManager.transactFromQRCode(extractCborData(data))
    }

    fun transactFromFCM(passkeyNotification: PasskeyNotification) {
        Logger.d(6, "Passkey : transactFromFCM passkeyNotification : $passkeyNotification")
        if (HybridTransportStateHolder.state != HybridTransportState.NOT_STARTED && HybridTransportStateHolder.state != HybridTransportState.FINISHED) {
            passkeyManager.cancel(true, false)
        }
        // Each hex field is decoded to bytes, and requestType passes through unchanged.
        passkeyManager.transactFromFCM(
            FCMInfo(
                passkeyNotification.routingId.decodeHex(),
                passkeyNotification.tunnelId.decodeHex(),
                passkeyNotification.pairingId.decodeHex(),
                passkeyNotification.clientNonce.decodeHex(),
                passkeyNotification.requestType
            )
        )
    }

    fun cancel() {
        passkeyManager.cancel()
    }

    private fun extractCborData(data: String): QRInfo {
        // Keys 0 to 5 are read by position, and a missing key or a value of another type makes the
        // cast throw.
        val map = CborMap.createFromCborByteArray(getCborString(data).decodeHex()).toJavaObject()!!
        return QRInfo(
            map[0] as ByteArray,
            map[1] as ByteArray,
            map[2] as Int,
            if (map[3] is Long) map[3] as Long else (map[3] as Int).toLong(),
            map[4] as Boolean,
            map[5] as String,
        )
    }

    private fun getCborString(data: String): String {
        // Substrings of 17 decimal digits are converted to 7 byte hex in order.
        // A shorter last substring holds as many bytes as its digit count allows (3 digits for
        // 1 byte, 5 for 2, 8 for 3, 10 for 4, 13 for 5, 15 for 6).
        val lastChunkBytes = listOf(0, 3, 5, 8, 10, 13, 15).indexOf(data.length % 17)
        // A 17-digit group always fits in a Long.
        val hexChunks = data.chunked(17) { it.toString().toLong().toHexString() }
        return hexChunks.mapIndexed { index, chunk ->
            chunk.let {
                if (index != hexChunks.lastIndex) {
                    // Full blocks are left-padded to 14 hex digits, which is 7 bytes.
                    if (it.length < 14) {
                        val size = 14 - it.length
                        var res = ""
                        for (i in 0 until size) {
                            res += "0"
                        }
                        res + it
                    } else it
                } else {
                    // toHexString omits leading zeros, so the block gets them back up to its
                    // byte count.
                    val width = if (lastChunkBytes == 0) 14 else 2 * lastChunkBytes
                    it.padStart(maxOf(width, it.length + it.length % 2), '0')
                }
            }.let { reverseHex(it) }
        }.joinToString(
            separator = "",
        )
    }

    private fun reverseHex(input: String): String {
        // Odd-length input throws IllegalStateException.
        check(input.length % 2 == 0) { "Input must has even length." }
        // Byte order is reversed, so "0a0b" becomes "0b0a", because each block stores its value
        // little-endian.
        return input.chunked(2).reversed().joinToString("")
    }
}
