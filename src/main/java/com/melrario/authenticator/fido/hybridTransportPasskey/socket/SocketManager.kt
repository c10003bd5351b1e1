package com.melrario.authenticator.fido.hybridTransportPasskey.socket

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.extension.toHexString
import com.melrario.authenticator.fido.hybridTransportPasskey.HybridTransportState
import com.melrario.authenticator.fido.hybridTransportPasskey.HybridTransportStateHolder
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * SocketManager is responsible for managing the WebSocket connection and handling its lifecycle.
 * It interacts with the SocketClient to perform actions like connecting, disconnecting, and sending data.
 */
class SocketManager @Inject constructor(
    private val socketClient: SocketClient,
    private val applicationScope: CoroutineScope
) {

    private var socketCallback: SocketCallback? = null

    /**
     * One worker at a time, so socket calls run in the order they were made: the handshake
     * response before the first message, and a reply before the close that follows it.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val socketDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * WebSocketListener implementation to handle various WebSocket events.
     */
    private val webSocketListener = object : WebSocketListener() {
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            Logger.d("Passkey : socket onClosed code: $code reason: $reason")

            // A close with exactly this reason is not reported to the callback; any other reason
            // is reported as a close or failure.
            if (reason != "Closed by authenticator")
                socketCallback?.onClosedOrFailed("Socket closed with code $code and reason : $reason")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)
            Logger.d("Passkey : socket onClosing code: $code reason: $reason")
            // Echoing the peer's close frame completes the closing handshake, after which OkHttp
            // calls onClosed.
            // 1005 (no status code) may not be sent, so a status-less close is answered with 1000.
            webSocket.close(if (code == 1005) 1000 else code, reason)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            Logger.d("Passkey : socket onFailure : ${t.message}")
            // The message may be null when the throwable carries none.
            socketCallback?.onClosedOrFailed(t.message)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            Logger.d("Passkey : socket onMessage : $text")
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Logger.d("Passkey : socket onMessage bytes : ${bytes.hex()} , state : ${HybridTransportStateHolder.state}")

            // Binary frames are routed by transport state: in SOCKET_OPENED they start the
            // handshake, in POST_HANDSHAKE_SENT they are payload, and in any other state they are
            // dropped.
            when (HybridTransportStateHolder.state) {
                HybridTransportState.SOCKET_OPENED -> socketCallback?.onHandshakingRequested(bytes)
                HybridTransportState.POST_HANDSHAKE_SENT -> socketCallback?.onMessageReceived(bytes)
                else -> {}
            }
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            Logger.d("Passkey : socket onOpen")
            // Open is reported only while the state is STARTED; the routing id is null when the
            // response has no such header.
            if (HybridTransportStateHolder.state == HybridTransportState.STARTED)
                socketCallback?.onSocketOpened(response.header("X-Cable-Routing-Id"))
        }
    }

    /**
     * Establishes a WebSocket connection to the specified host.
     *
     * @param host The host URL to which the WebSocket connection should be established.
     * @param socketCallback The callback instance to handle WebSocket events and messages.
     */
    fun connect(host: String, socketCallback: SocketCallback?) {
        Logger.d("Passkey : socket connect to : $host")
        // The one listener reads this field, so events from any socket opened through it go to the
        // most recently set callback.
        this.socketCallback = socketCallback
        // Returns before the connection exists; the outcome arrives only through the listener.
        applicationScope.launch(socketDispatcher) {
            socketClient.connect(host, webSocketListener)
        }
    }

    /**
     * Disconnects the WebSocket connection.
     */
    fun disconnect() {
        Logger.d("Passkey : socket disconnect")
        applicationScope.launch(socketDispatcher) {
            socketClient.disconnect()
        }
    }

    /**
     * Sends data to the connected WebSocket.
     *
     * @param data The byte array data to be sent through the WebSocket.
     */
    fun sendData(data: ByteArray) {
        Logger.d("Passkey : socket send data : ${data.toHexString()}")
        applicationScope.launch(socketDispatcher) {
            socketClient.sendData(data.toByteString())
        }
    }
}
