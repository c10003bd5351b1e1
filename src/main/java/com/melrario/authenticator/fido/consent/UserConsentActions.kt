/*
 * String keys for user consent steps and flow events. Each value equals its own constant name.
 */
package com.melrario.authenticator.fido.consent

object UserConsentActions {
    /**
     * The first four name consent checks: verification, presence, proximity and notification. The
     * rest mark selections, location, cancellation, device or transport conditions, policy
     * outcomes, licensing, upgrades, offline limits and reset.
     */
    const val USER_VERIFICATION = "USER_VERIFICATION"
    const val USER_PRESENCE = "USER_PRESENCE"
    const val USER_PROXIMITY = "USER_PROXIMITY"
    const val USER_NOTIFICATION = "USER_NOTIFICATION"

    const val CREDENTIAL_SELECTION = "CREDENTIAL_SELECTION"
    const val SECURITY_KEY_SELECTION = "SECURITY_KEY_SELECTION"
    const val USER_LOCATION = "USER_LOCATION"
    const val PROCEDURE_CANCELLATION = "PROCEDURE_CANCELLATION"
    const val DEVICE_IS_NOT_SECURE = "DEVICE_IS_NOT_SECURE"
    const val HYBRID_TRANSPORT_REQUEST = "HYBRID_TRANSPORT_REQUEST"
    const val BLUETOOTH_IS_NOT_AVAILABLE_ON_PC = "BLUETOOTH_IS_NOT_AVAILABLE_ON_PC"
    const val POLICY_CHECKED = "POLICY_CHECKED"
    const val POLICY_ERROR = "POLICY_ERROR"
    const val LICENSE_EXPIRED = "LICENSE_EXPIRED"
    const val NEED_TO_UPGRADE = "NEED_TO_UPGRADE"
    const val OFFLINE_ACCESS_LIMITATION_REACHED = "OFFLINE_ACCESS_LIMITATION_REACHED"
    const val RESET_AUTHENTICATOR = "RESET_AUTHENTICATOR"
}
