/*
 * Connection failure for a null Bluetooth adapter. Its fixed code 0x1 equals
 * BLE_ERR_MISSING_ADAPTER, the lowest code getConnectionException handles.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.ConnectionException;

public class ConnectionMissingAdapterException extends ConnectionException {
    private static final String message = "Bluetooth adapter is null.";
    private static final byte errorCode = 0x1;

    public ConnectionMissingAdapterException() {
        super(message, errorCode);
    }
}
