/*
 * Callback that receives the credential ID the user picked, with an event name.
 */
package com.melrario.authenticator.fido.consent;

public interface CredentialSelectionListener {
    void onCredentialSelected(String selectedId, String eventName);
}
