/*
 * Holds one process-wide, mutable hybrid transport state, starting at NOT_STARTED.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey

object HybridTransportStateHolder {
    var state: HybridTransportState = HybridTransportState.NOT_STARTED
}
