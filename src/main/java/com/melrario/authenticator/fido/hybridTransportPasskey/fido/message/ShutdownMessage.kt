/*
 * A Message subtype whose type flag is the shutdown value, 0.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.fido.message

class ShutdownMessage(data: String) : Message(data) {
    override val typeFlag: Byte
        get() = MessageType.SHUTDOWN_MESSAGE.flag
}
