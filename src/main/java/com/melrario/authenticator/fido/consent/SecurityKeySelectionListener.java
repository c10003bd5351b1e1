/*
 * Callback that receives the ID of the security key the user selected.
 */
package com.melrario.authenticator.fido.consent;

public interface SecurityKeySelectionListener {
    void onSecurityKeySelected(String selectedId);
}
