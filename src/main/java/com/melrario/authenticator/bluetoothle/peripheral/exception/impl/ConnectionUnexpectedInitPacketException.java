/*
 * Connection failure for an unexpected or invalid INIT packet. Its fixed code 0x8 equals
 * BLE_ERR_UNEXPECTED_INIT_PACKET, which getConnectionException maps here.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.ConnectionException;

public class ConnectionUnexpectedInitPacketException extends ConnectionException {
    private static final String message = "Unexpected or invalid Bluetooth INIT packet.";
    private static final byte errorCode = 0x8;

    public ConnectionUnexpectedInitPacketException() {
        super(message, errorCode);
    }
}
