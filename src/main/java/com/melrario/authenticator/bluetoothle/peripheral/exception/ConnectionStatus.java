/*
 * Byte codes for connection and data-transfer failures, numbered 0x1 to 0xC with no code for
 * success. Each one matches the errorCode fixed in the corresponding Connection*Exception
 * subclass; 0xA is the completed bundle and 0xB the incomplete bundle.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception;

public class ConnectionStatus {
    public static final byte BLE_ERR_MISSING_ADAPTER = 0x1;
    public static final byte BLE_ERR_MISSING_DEVICE = 0x2;
    public static final byte BLE_ERR_MISSING_GATT = 0x3;
    public static final byte BLE_ERR_CONNECTED_DEVICE = 0x4;
    public static final byte BLE_ERR_DISCONNECTED_DEVICE= 0x5;
    public static final byte BLE_ERR_INVALID_FRAME_LENGTH= 0x6;
    public static final byte BLE_ERR_INVALID_DATA_LENGTH = 0x7;
    public static final byte BLE_ERR_UNEXPECTED_INIT_PACKET = 0x8;
    public static final byte BLE_ERR_UNEXPECTED_SEQ_PACKET = 0x9;
    public static final byte BLE_ERR_COMPLETED_BUNDLE = 0xA;
    public static final byte BLE_ERR_INCOMPLETE_BUNDLE = 0xB;
    public static final byte BLE_ERR_TIMED_OUT_REQUEST = 0xC;
}
