/*
 * Callback reporting that the device was found or that the user refused.
 */
package com.melrario.authenticator.fido.consent;

public interface ProximityListener {
    void onDeviceFound();
    void onUserDenied();
}
