/*
 * Holds the routing, tunnel and pairing IDs, a client nonce and a request type.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.model

data class FCMInfo(
    val routingId: ByteArray,
    val tunnelId: ByteArray,
    val pairingId: ByteArray,
    val clientNonce: ByteArray,
    val requestType: String
)
