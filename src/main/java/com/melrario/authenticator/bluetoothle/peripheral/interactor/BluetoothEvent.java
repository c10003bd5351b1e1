package com.melrario.authenticator.bluetoothle.peripheral.interactor;

/**
 * This is bluetooth event which signals a change of bluetooth or server state or device connection status
 *
 */

public enum BluetoothEvent {
    /**
     * The events cover the adapter, the server, and client connections.
     */
    BLUETOOTH_STATE_CHANGED,
    SERVER_ADDRESS_CHANGED,
    SERVER_NAME_CHANGED,
    SERVER_STATE_CHANGED,
    CLIENT_CONNECTED,
    CLIENT_DISCONNECTED
}
