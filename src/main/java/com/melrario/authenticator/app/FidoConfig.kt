package com.melrario.authenticator.app

import com.melrario.authenticator.fido.model.type.FidoFlavor

/**
 * Per FIDO service flavour settings of the Bluetooth LE authenticator.
 */
object FidoConfig {
    /** The standard service asks for an encrypted (bonded) link; the custom one does not. */
    fun isCommunicationEncryptionRequired(fidoFlavor: FidoFlavor): Boolean =
        fidoFlavor == FidoFlavor.SOLO

    /** The phone vibrates when a client subscribes to the standard service. */
    fun isHapticFeedbackBasedOnSubscription(fidoFlavor: FidoFlavor): Boolean =
        fidoFlavor == FidoFlavor.SOLO
}
