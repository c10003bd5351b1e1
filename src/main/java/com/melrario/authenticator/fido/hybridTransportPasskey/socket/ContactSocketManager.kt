package com.melrario.authenticator.fido.hybridTransportPasskey.socket

import javax.inject.Inject

/**
 * Holds the shared SocketClient for the contact (state-assisted) connection.
 */
class ContactSocketManager @Inject constructor(
    private val socketClient: SocketClient
)
