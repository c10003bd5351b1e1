/*
 * Holds shared constants: a key length, a close reason text and a padding granularity.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey

object Constants {
    const val PUBLIC_KEY_LENGTH = 65
    const val REASON_CLOSED_BY_AUTHENTICATOR = "Closed by authenticator"
    const val PADDING_GRANULARITY = 512
}
