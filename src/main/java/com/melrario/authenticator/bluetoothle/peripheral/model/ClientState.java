package com.melrario.authenticator.bluetoothle.peripheral.model;

import android.bluetooth.BluetoothProfile;

/**
 * Connection state of a client, with the values of BluetoothProfile's STATE_* constants.
 */
public enum ClientState {
    STATE_DISCONNECTED(BluetoothProfile.STATE_DISCONNECTED),
    STATE_CONNECTING(BluetoothProfile.STATE_CONNECTING),
    STATE_CONNECTED(BluetoothProfile.STATE_CONNECTED),
    STATE_DISCONNECTING(BluetoothProfile.STATE_DISCONNECTING);

    private final int value;

    ClientState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for a value that is not a BluetoothProfile connection state.
     */
    public static ClientState ofValue(int value) {
        for (ClientState state : ClientState.values()) {
            if (state.getValue() == value) {
                return state;
            }
        }
        return null;
    }
}
