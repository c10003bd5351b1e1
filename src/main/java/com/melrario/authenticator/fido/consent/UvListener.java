/*
 * Callback reporting whether the user passed or refused user verification.
 */
package com.melrario.authenticator.fido.consent;

public interface UvListener {
    void onUserVerified();
    void onUserDenied();
}
