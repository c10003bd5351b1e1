/*
 * Connection failure for an unexpected or invalid SEQ packet. Its fixed code 0x9 equals
 * BLE_ERR_UNEXPECTED_SEQ_PACKET, which getConnectionException maps here.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.ConnectionException;

public class ConnectionUnexpectedSeqPacketException extends ConnectionException {
    private static final String message = "Unexpected or invalid Bluetooth SEQ packet.";
    private static final byte errorCode = 0x9;

    public ConnectionUnexpectedSeqPacketException() {
        super(message, errorCode);
    }
}
