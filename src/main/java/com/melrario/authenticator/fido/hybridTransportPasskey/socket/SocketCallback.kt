/*
 * Callback interface through which socket lifecycle events, handshake requests and messages are
 * delivered.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.socket

import okio.ByteString

interface SocketCallback {
    fun onSocketOpened(routingId: String?)
    fun onHandshakingRequested(data: ByteString)
    fun onMessageReceived(data: ByteString)
    fun onClosedOrFailed(message: String?)
}
