/*
 * Connection failure for a data bundle that is not yet complete. Its fixed code 0xB equals
 * BLE_ERR_INCOMPLETE_BUNDLE, so getConnectionException(0xB) returns this class.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.ConnectionException;

public class ConnectionIncompleteBundleException extends ConnectionException {
    private static final String message = "Bluetooth data bundle is not completed yet.";
    private static final byte errorCode = 0xB;

    public ConnectionIncompleteBundleException() {
        super(message, errorCode);
    }
}
