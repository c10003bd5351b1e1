/*
 * Ties each tunnel server host to a fixed two-byte identifier and builds wss URLs on that host,
 * either for opening a new tunnel or for joining an existing one.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.socket

import com.melrario.authenticator.extension.toHexString

enum class WebSocketDomains(val value: String) {
    GOOGLE("cable.ua5v.com"),
    APPLE("cable.auth.com"),
    IDMELON("cable.tunnel.example");


    fun asByteArray(): ByteArray {
        return when (this) {
            GOOGLE -> byteArrayOf(0, 0)
            APPLE -> byteArrayOf(1, 0)
            IDMELON -> byteArrayOf(0, 1)
        }
    }

    fun getNewTunnelUrl(tunnelIdKey: ByteArray): String {
        return "wss://$value/cable/new/${tunnelIdKey.toHexString()}"
    }


    /**
     * The join path puts the routing ID segment before the tunnel key, and both are hex-encoded.
     */
    fun getConnectUrl(routingId: ByteArray, tunnelIdKey: ByteArray): String {
        return "wss://$value/cable/connect/${routingId.toHexString()}/${tunnelIdKey.toHexString()}"
    }
}
