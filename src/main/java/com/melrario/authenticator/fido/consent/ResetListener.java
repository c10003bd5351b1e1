/*
 * Callback reporting whether the user accepted or denied an authenticator reset.
 */
package com.melrario.authenticator.fido.consent;

public interface ResetListener {
    void onUserAccepted();
    void onUserDenied();
}
