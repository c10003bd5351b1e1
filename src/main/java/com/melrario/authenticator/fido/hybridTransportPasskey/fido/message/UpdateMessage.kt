/*
 * A Message subtype whose type flag is the update value, 2.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.fido.message

class UpdateMessage(data: String) : Message(data) {
    override val typeFlag: Byte
        get() = MessageType.UPDATE_MESSAGE.flag
}
