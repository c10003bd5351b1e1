/*
 * Holds a pair of byte-array keys: one for reading, one for writing.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.socket

data class TrafficKeys(
    val readKey: ByteArray,
    val writeKey: ByteArray
)
