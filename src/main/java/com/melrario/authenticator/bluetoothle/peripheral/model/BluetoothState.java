/*
 * Enumerates Bluetooth adapter conditions, from unknown or missing hardware to off, on, and
 * peripheral-unsupported.
 */
package com.melrario.authenticator.bluetoothle.peripheral.model;

public enum BluetoothState {

    BLUETOOTH_UNKNOWN,
    BLUETOOTH_HARDWARE_NOT_AVAILABLE,
    BLUETOOTH_LE_FEATURE_NOT_AVAILABLE,
    BLUETOOTH_OFF,
    BLUETOOTH_ON,
    BLUETOOTH_PERIPHERAL_NOT_SUPPORTED
}
