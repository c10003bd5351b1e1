/*
 * Chooses between QR-initiated and state-assisted session setup.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey

enum class HybridTransportMode {
    QR_INITIATED,
    STATE_ASSISTED
}
