/*
 * Gives access to the Bluetooth peripheral as a stream of state snapshots plus getters for each
 * current value. It can also restart the server and send a command with data to the connected
 * clients.
 */
package com.melrario.authenticator.bluetoothle.peripheral.interactor;

import com.melrario.authenticator.bluetoothle.peripheral.model.BluetoothState;
import com.melrario.authenticator.bluetoothle.peripheral.model.ServerState;
import com.melrario.authenticator.bluetoothle.peripheral.model.TelvilioClient;
import com.melrario.authenticator.bluetoothle.peripheral.model.TelvilioServer;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import java8.util.Optional;

/**
 * This is the interface for bluetooth event handling
 */

public interface BluetoothInteractor {
    Observable<BluetoothIntent> getBluetoothIntentStream();
    void restartServer();
    /**
     * Empty when there is no server.
     */
    Optional<TelvilioServer> getServer();
    BluetoothState getBluetoothState();
    String getBluetoothAddress();
    String getBluetoothName();
    ServerState getServerState();
    List<TelvilioClient> getConnectedClients();
    /**
     * Pairs the command byte with its data, in the same way an init frame carries a command ahead
     * of its payload.
     */
    void notifyConnectedClients(byte cmd, byte[] data);
}
