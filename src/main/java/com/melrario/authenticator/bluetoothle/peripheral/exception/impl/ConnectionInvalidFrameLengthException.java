/*
 * Connection failure for an invalid frame length. Its fixed code 0x6 equals
 * BLE_ERR_INVALID_FRAME_LENGTH, the case getConnectionException maps to this class.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.ConnectionException;

public class ConnectionInvalidFrameLengthException extends ConnectionException {
    private static final String message = "Invalid Bluetooth frame length.";
    private static final byte errorCode = 0x6;

    public ConnectionInvalidFrameLengthException() {
        super(message, errorCode);
    }
}
