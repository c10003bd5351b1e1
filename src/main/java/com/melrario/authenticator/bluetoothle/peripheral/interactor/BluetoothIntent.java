/*
 * Holds one snapshot of the Bluetooth peripheral: the adapter state, its address and name, the
 * server state and the connected clients. The constructor sets all five values at once, and each
 * setter replaces one of them, so the object is mutable after creation. toString prints every
 * field, which makes a snapshot easy to log.
 */
package com.melrario.authenticator.bluetoothle.peripheral.interactor;

import com.melrario.authenticator.bluetoothle.peripheral.model.BluetoothState;
import com.melrario.authenticator.bluetoothle.peripheral.model.ServerState;
import com.melrario.authenticator.bluetoothle.peripheral.model.TelvilioClient;

import java.util.List;

/**
 * This is bluetooth intent which is emitted by the stream of BluetoothInteractor
 *
 */

public class BluetoothIntent {

    // bluetooth state of the device
    private BluetoothState bluetoothState;

    // bluetooth address(MAC address) of the device
    private String bluetoothAddress;

    // bluetooth name of the device
    private String bluetoothName;

    // state of the bluetooth server
    private ServerState serverState;

    /**
     * The constructor and setConnectedClients store the given list reference itself, so later
     * changes made through that list show up in this snapshot.
     */
    private List<TelvilioClient> connectedClients;



    /**
     * Takes the values in this order: state, address, name, server state, clients. Swapping the
     * two String arguments goes unnoticed by the compiler.
     */
    public BluetoothIntent(BluetoothState bluetoothState, String bluetoothAddress, String bluetoothName, ServerState serverState, List<TelvilioClient> connectedClients) {
        this.bluetoothState = bluetoothState;
        this.bluetoothAddress = bluetoothAddress;
        this.bluetoothName = bluetoothName;
        this.serverState = serverState;
        this.connectedClients = connectedClients;
    }

    public BluetoothState getBluetoothState() {
        return bluetoothState;
    }

    public void setBluetoothState(BluetoothState bluetoothState) {
        this.bluetoothState = bluetoothState;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public ServerState getServerState() {
        return serverState;
    }

    public void setServerState(ServerState serverState) {
        this.serverState = serverState;
    }

    public List<TelvilioClient> getConnectedClients() {
        return connectedClients;
    }

    public void setConnectedClients(List<TelvilioClient> connectedClients) {
        this.connectedClients = connectedClients;
    }

    @Override
    public String toString() {
        // Quotes the address and name, and prints the client list with its own toString.
        return "BluetoothIntent{" +
                "bluetoothState=" + bluetoothState +
                ", bluetoothAddress='" + bluetoothAddress + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", serverState=" + serverState +
                ", connectedClients=" + connectedClients +
                '}';
    }
}
