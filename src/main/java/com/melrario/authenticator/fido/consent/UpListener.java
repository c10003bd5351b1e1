/*
 * Callback for a presence prompt: the user was present, with the requiresUv flag, or the user
 * denied.
 */
package com.melrario.authenticator.fido.consent;

public interface UpListener {
    void onUserPresent(boolean requiresUv);
    void onUserDenied();
}
