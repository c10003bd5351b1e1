/*
 * Gives each message kind its leading type byte, from 0 to 2.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.fido.message

enum class MessageType(val flag: Byte) {
    SHUTDOWN_MESSAGE(0),
    CTAP_MESSAGE(1),
    UPDATE_MESSAGE(2)
}
