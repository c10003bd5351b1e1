/*
 * Connection failure for a null Bluetooth device. Its fixed code 0x2 matches
 * BLE_ERR_MISSING_DEVICE in the getConnectionException switch.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.ConnectionException;

public class ConnectionMissingDeviceException extends ConnectionException {
    private static final String message = "Bluetooth device is null.";
    private static final byte errorCode = 0x2;

    public ConnectionMissingDeviceException() {
        super(message, errorCode);
    }
}
