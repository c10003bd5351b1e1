package com.melrario.authenticator.domain.gate.remoteHsm.sign

/**
 * A signature as the server sends it: a buffer object whose data is a JSON array of byte values.
 */
class SignSignature(
    val type: String?,
    val data: ByteArray
)
