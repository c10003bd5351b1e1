/*
 * Connection failure for an invalid data length. Its fixed code 0x7 matches
 * BLE_ERR_INVALID_DATA_LENGTH, which getConnectionException maps to this class.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.ConnectionException;

public class ConnectionInvalidDataLengthException extends ConnectionException {
    private static final String message = "Invalid Bluetooth data length.";
    private static final byte errorCode = 0x7;

    public ConnectionInvalidDataLengthException() {
        super(message, errorCode);
    }
}
