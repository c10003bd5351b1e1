/*
 * Connection failure for a null GATT object. Its fixed code 0x3 matches BLE_ERR_MISSING_GATT in
 * the getConnectionException switch.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.ConnectionException;

public class ConnectionMissingGattException extends ConnectionException {
    private static final String message = "Bluetooth gatt is null.";
    private static final byte errorCode = 0x3;

    public ConnectionMissingGattException() {
        super(message, errorCode);
    }
}
