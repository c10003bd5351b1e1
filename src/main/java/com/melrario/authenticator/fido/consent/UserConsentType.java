/*
 * Purposes a consent prompt can be raised for; the value is passed along with each prompt.
 */
package com.melrario.authenticator.fido.consent;

public enum UserConsentType {
    FIDO2_REGISTRATION,
    FIDO2_AUTHENTICATION,
    CREDENTIAL_DUPLICATION,
    CREDENTIAL_SELECTION,
    TAP_CONFIRMATION,
    AUTHENTICATOR_RESET
}
