/*
 * Abstract base for the local server, holding its address, name, lifecycle state and a list of
 * connected clients. The address, name and state setters each forward the new value to
 * bluetoothEventListener when one is set. The constructor calls setServerState before this class
 * can hold a listener, so the initial SLEEP state is not reported. EQUATOR matches a server
 * against an address string.
 */
package com.melrario.authenticator.bluetoothle.peripheral.model;

import com.melrario.authenticator.bluetoothle.peripheral.interactor.BluetoothEventListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.Equator;

public abstract class TelvilioServer {

    protected ServerState serverState;
    protected String bluetoothAddress;
    protected String bluetoothName;
    protected List<TelvilioClient> connectedClients;
    protected BluetoothEventListener bluetoothEventListener;

    /**
     * Argument order is the reverse of TelvilioClient.EQUATOR: the server comes first and the
     * address second. hash is always 0.
     */
    public static final Equator EQUATOR = new Equator() {
        @Override
        public boolean equate(Object s, Object t) {
            TelvilioServer telvilioServer = ((TelvilioServer) s);
            // The server must be the first argument and have a non-null address. The second
            // argument is compared as the address.
            return telvilioServer.getBluetoothAddress().equals(t);
        }

        @Override
        public int hash(Object o) {
            return 0;
        }
    };

    public TelvilioServer(String bluetoothAddress, String bluetoothName) {
        this.bluetoothAddress = bluetoothAddress;
        this.bluetoothName = bluetoothName;
        this.setServerState(ServerState.SLEEP);
        this.connectedClients = new ArrayList<>();
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
        if (bluetoothEventListener != null) {
            bluetoothEventListener.onServerAddressChange(bluetoothAddress);
        }
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
        if (bluetoothEventListener != null) {
            bluetoothEventListener.onServerNameChange(bluetoothName);
        }
    }

    public ServerState getServerState() {
        return serverState;
    }

    public void setServerState(ServerState serverState) {
        this.serverState = serverState;
        if (bluetoothEventListener != null) {
            bluetoothEventListener.onServerStateChange(serverState);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers that add or remove entries change the
     * server's own list.
     */
    public List<TelvilioClient> getConnectedClients() {
        return connectedClients;
    }
}
