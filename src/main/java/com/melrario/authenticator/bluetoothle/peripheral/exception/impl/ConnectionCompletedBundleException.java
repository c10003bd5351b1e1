/*
 * Connection failure for a data bundle that is already completed. Its fixed code 0xA equals
 * BLE_ERR_COMPLETED_BUNDLE, which getConnectionException maps to this class.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.ConnectionException;

public class ConnectionCompletedBundleException extends ConnectionException {
    private static final String message = "Bluetooth data bundle is already completed.";
    private static final byte errorCode = 0xA;

    public ConnectionCompletedBundleException() {
        super(message, errorCode);
    }
}
