/*
 * Connection failure when the device is already disconnected. Its fixed code 0x5 equals
 * BLE_ERR_DISCONNECTED_DEVICE, the case getConnectionException maps here.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.ConnectionException;

public class ConnectionDisconnectedDeviceException extends ConnectionException {
    private static final String message = "Bluetooth device is already disconnected.";
    private static final byte errorCode = 0x5;

    public ConnectionDisconnectedDeviceException() {
        super(message, errorCode);
    }
}
