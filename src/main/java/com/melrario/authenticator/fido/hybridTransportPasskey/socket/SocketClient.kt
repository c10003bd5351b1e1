/*
 * Opens an OkHttp WebSocket with the fido.cable subprotocol, sends binary frames on it and closes
 * it with the normal code 1000, while the caller's listener receives all inbound events.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.socket

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class SocketClient {
    private var webSocket: WebSocket? = null
    private lateinit var okHttpClient: OkHttpClient

    fun connect(host: String, webSocketListener: WebSocketListener) {
        val request: Request = Request.Builder()
            .url(host)
            .addHeader("Sec-WebSocket-Protocol", "fido.cable")
            .build()

        okHttpClient = OkHttpClient()
        webSocket = okHttpClient.newWebSocket(request, webSocketListener)
        // Shutting down the dispatcher's executor stops this client from taking further calls, and
        // connect creates a new client each time.
        okHttpClient.dispatcher.executorService.shutdown()
    }

    fun disconnect() {
        // Does nothing if connect was never called.
        webSocket?.close(1000, "Closed by authenticator")
    }

    fun sendData(data: ByteString) {
        webSocket?.send(data)
    }
}
