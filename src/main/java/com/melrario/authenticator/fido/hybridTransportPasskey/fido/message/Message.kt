package com.melrario.authenticator.fido.hybridTransportPasskey.fido.message

/**
 * A message of the tunnel after the handshake: its type flag and the payload hex that followed it.
 */
abstract class Message(val data: String) {
    abstract val typeFlag: Byte
}
