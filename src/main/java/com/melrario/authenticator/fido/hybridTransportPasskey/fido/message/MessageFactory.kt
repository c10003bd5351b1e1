/*
 * Reads a message's type from its leading byte and wraps the rest, or puts a type byte before
 * outgoing data.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.fido.message

import com.melrario.authenticator.extension.concat
import com.melrario.authenticator.extension.decodeHex

import javax.inject.Inject

class MessageFactory @Inject constructor() {

    fun getMessage(messageHex: String): Message? {
        // The first two hex characters are the one flag byte, so "01ab" gives a CTAPMessage
        // holding "ab", and an unknown flag yields null.
        val messageData = messageHex.substring(2)
        return when (messageHex.decodeHex().first()) {
            MessageType.SHUTDOWN_MESSAGE.flag -> ShutdownMessage(messageData)
            MessageType.CTAP_MESSAGE.flag -> CTAPMessage(messageData)
            MessageType.UPDATE_MESSAGE.flag -> UpdateMessage(messageData)
            else                            -> null
        }
    }

    fun appendTypeFlag(messageType: MessageType, messageData: ByteArray): ByteArray =
        byteArrayOf(messageType.flag) concat messageData
}
