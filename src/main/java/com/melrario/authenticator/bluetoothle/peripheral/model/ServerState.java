package com.melrario.authenticator.bluetoothle.peripheral.model;

/**
 * Server lifecycle states. A new TelvilioServer starts in SLEEP.
 */
public enum ServerState {
    SLEEP,
    IDLE,
    ADVERTISING,
    CONNECTED
}
