/*
 * Reasons a procedure can end early; FidoManager passes CANCELED_BY_PLATFORM on CANCEL.
 */
package com.melrario.authenticator.fido;

public enum ProcedureCancellationType {
    CANCELED_BY_PLATFORM,
    CANCELED_LOGICALLY,
    APP_TIME_OUT,
    DID_NOT_MEET_POLICIES
}
