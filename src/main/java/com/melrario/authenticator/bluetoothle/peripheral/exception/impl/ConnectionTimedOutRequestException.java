/*
 * Connection failure for a timed-out request. Its fixed code 0xC equals BLE_ERR_TIMED_OUT_REQUEST,
 * the highest code getConnectionException maps to an exception.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.ConnectionException;

public class ConnectionTimedOutRequestException extends ConnectionException {
    private static final String message = "Bluetooth operation failed due to request is timed-out.";
    private static final byte errorCode = 0xC;

    public ConnectionTimedOutRequestException() {
        super(message, errorCode);
    }
}
