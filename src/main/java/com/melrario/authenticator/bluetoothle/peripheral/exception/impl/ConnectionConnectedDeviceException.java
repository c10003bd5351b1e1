/*
 * Connection failure when the device is already connected. Its fixed code 0x4 matches
 * BLE_ERR_CONNECTED_DEVICE in the getConnectionException switch.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.ConnectionException;

public class ConnectionConnectedDeviceException extends ConnectionException {
    private static final String message = "Bluetooth device is already connected.";
    private static final byte errorCode = 0x4;

    public ConnectionConnectedDeviceException() {
        super(message, errorCode);
    }
}
