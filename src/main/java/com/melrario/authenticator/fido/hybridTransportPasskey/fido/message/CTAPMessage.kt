/*
 * A Message subtype whose type flag is the CTAP value, 1.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.fido.message

class CTAPMessage(data: String) : Message(data) {
    override val typeFlag: Byte
        get() = MessageType.CTAP_MESSAGE.flag
}
