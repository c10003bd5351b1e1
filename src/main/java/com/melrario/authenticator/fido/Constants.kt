/*
 * Process-wide mutable state shared by the FIDO code, kept as plain static fields that @JvmField
 * exposes to Java without getters or setters.
 */
package com.melrario.authenticator.fido

object Constants {
    const val MICROSOFT_RP_ID = "login.microsoft.com"
    @JvmField
    var IS_AUTO_ENROLLMENT_REQUEST = false
    @JvmField
    var IS_UP_UV_ONGOING = false
    @JvmField
    var IS_CREDENTIAL_SELECTION_ONGOING = false
    @JvmField
    var INTERFACE = Interfaces.NONE
    @JvmField
    var CHANNEL_HAS_CHANGED = false
    @JvmField
    var CURRENT_KEY_ID = ""
    @JvmField
    var ACTION_LOG_SHOULD_BE_VISIBLE_TO_USER = false
    @JvmField
    var SHOULD_SEND_ACTION_LOG_TO_SERVER = false
}
