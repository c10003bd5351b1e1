/*
 * Holds a key, a secret, a tunnel server number, a nullable time and flag, and a command type.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.model

data class QRInfo(
    val publicKey: ByteArray,
    val qrSecret: ByteArray,
    val tunnelServer: Int,
    val time: Long?,
    val stateAssisted: Boolean?,
    val commandType: String
)
