/*
 * Receives one callback for each kind of change: Bluetooth state, server address, server name,
 * server state, or the set of connected clients.
 */
package com.melrario.authenticator.bluetoothle.peripheral.interactor;

import com.melrario.authenticator.bluetoothle.peripheral.model.BluetoothState;
import com.melrario.authenticator.bluetoothle.peripheral.model.ServerState;
import com.melrario.authenticator.bluetoothle.peripheral.model.TelvilioClient;

import java.util.List;

/**
 * This is the listener when a bluetooth event occurs
 *
 */

public interface BluetoothEventListener {

    void onBluetoothStateChange(BluetoothState bluetoothState);

    void onServerAddressChange(String serverAddress);

    void onServerNameChange(String serverName);

    void onServerStateChange(ServerState serverState);

    /**
     * Receives the complete list of connected clients, not just the client that was added or
     * removed.
     */
    void onConnectionStateChange(List<TelvilioClient> connectedClients);
}
