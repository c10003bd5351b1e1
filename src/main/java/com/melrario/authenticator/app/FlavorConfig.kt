package com.melrario.authenticator.app

import com.melrario.authenticator.fido.model.type.FidoFlavor

/**
 * What the built flavour (BuildConfig.FLAVOR) offers. One flavour is built, so the values are
 * fixed. Some callers read a value as a property and some call it; both forms give the same value.
 */
object FlavorConfig {
    private const val BLE_ADJUSTABLE = true
    private const val IN_APP_PURCHASE_IMPLEMENTED = true

    /** The phone serves as a Bluetooth LE authenticator (BluetoothService, boot start). */
    @get:JvmName("bleAdjustable")
    val isBleAdjustable: Boolean
        get() = BLE_ADJUSTABLE

    fun isBleAdjustable(): Boolean = BLE_ADJUSTABLE

    /** Plans are bought through Play Billing; new keys are created through the payment endpoint. */
    @get:JvmName("inAppPurchaseImplemented")
    val isInAppPurchaseImplemented: Boolean
        get() = IN_APP_PURCHASE_IMPLEMENTED

    fun isInAppPurchaseImplemented(): Boolean = IN_APP_PURCHASE_IMPLEMENTED

    fun isInAppReviewImplemented(): Boolean = true

    fun isBluetoothProximityAdjustable(): Boolean = true

    fun isMultipleAccountAdjustable(): Boolean = true

    fun shouldShowLogoutSecurityKeyInDrawer(): Boolean = true

    /**
     * Activation asks Notify for the notify id first; when Notify can't register the push token,
     * the phone number is verified by SMS instead and Notify gives the notify id for it.
     */
    fun isPhoneVerificationNeeded(): Boolean = true

    /** Only the standard FIDO service is offered. */
    fun shouldAdvertiseFidoService(fidoFlavor: FidoFlavor): Boolean = fidoFlavor == FidoFlavor.SOLO
}
