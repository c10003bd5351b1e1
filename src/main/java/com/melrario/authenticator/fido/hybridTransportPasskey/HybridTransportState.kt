/*
 * Session progress stages, stored in HybridTransportStateHolder.state.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey

enum class HybridTransportState {
    NOT_STARTED,
    STARTED,
    SOCKET_OPENED,
    HANDSHAKE_RECEIVED,
    HANDSHAKE_SENT,
    POST_HANDSHAKE_SENT,
    FINISHED
}
