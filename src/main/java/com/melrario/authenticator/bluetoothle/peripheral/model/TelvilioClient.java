/*
 * Abstract base holding one remote client's Bluetooth address, name, connection state,
 * subscription and tap flags, and frame size limit. Subclasses implement the ConnectionActions
 * interface and supply onSubscribe, which setSubscribed calls after storing the new flag. EQUATOR
 * matches a client against an address string, and because its hash is constant, equate alone
 * decides each match.
 */
package com.melrario.authenticator.bluetoothle.peripheral.model;

import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.bluetoothle.peripheral.connection.ConnectionActions;
import com.melrario.authenticator.bluetoothle.peripheral.services.Service;

import javax.annotation.Nullable;

import org.apache.commons.collections4.Equator;

public abstract class TelvilioClient implements ConnectionActions {

    /**
     * Compares an address (first argument) with a client (second argument) by the client's
     * address, so the second argument must be a TelvilioClient with a non-null address.
     */
    public static final Equator EQUATOR = new Equator() {
        @Override
        public boolean equate(Object s, Object t) {
            TelvilioClient telvilioClient = ((TelvilioClient) t);
            return telvilioClient.getBluetoothAddress().equals(s);
        }

        @Override
        public int hash(Object o) {
            // A constant hash puts every client in one bucket, so hash-based lookups fall back to
            // equate for each candidate.
            return 0;
        }
    };

    protected String bluetoothAddress;
    protected String bluetoothName;
    protected ClientState clientState;
    protected boolean subscribed;
    protected boolean tapped;

    protected abstract void onSubscribe(boolean subscribed, @Nullable Service service);

    protected int maxFrameVolume;

    public TelvilioClient(String bluetoothAddress, String bluetoothName) {
        Logger.d(6, "TelvilioClient constructor bluetoothAddress : " + bluetoothAddress + " , bluetoothName : " + bluetoothName);
        this.bluetoothAddress = bluetoothAddress;
        this.bluetoothName = bluetoothName;
        // New clients start disconnected, unsubscribed and untapped, with a frame limit of 512
        // until setMaxFrameVolume changes it.
        this.clientState = ClientState.STATE_DISCONNECTED;
        this.subscribed = false;
        this.maxFrameVolume = 512;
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

    public ClientState getClientState() {
        return clientState;
    }

    public void setClientState(ClientState clientState) {
        this.clientState = clientState;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        setSubscribed(subscribed, null);
    }

    /**
     * The flag is stored before onSubscribe runs, so the subclass sees the updated state.
     * Unsubscribing also clears tapped, but only after the callback has run.
     */
    public void setSubscribed(boolean subscribed, @Nullable Service m2MService) {
        this.subscribed = subscribed;
        onSubscribe(subscribed, m2MService);
        if (!subscribed) {
            tapped = false;
        }
    }

    public boolean isTapped() {
        return tapped;
    }

    public void setTapped(boolean tapped) {
        this.tapped = tapped;
    }

    public int getMaxFrameVolume() {
        return maxFrameVolume;
    }

    public void setMaxFrameVolume(int maxFrameVolume) {
        this.maxFrameVolume = maxFrameVolume;
    }

    @Override
    public String toString() {
        return "TelvilioClient{" +
                "bluetoothAddress='" + bluetoothAddress + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", clientState=" + clientState +
                ", subscribed=" + subscribed +
                ", tapped=" + tapped +
                ", maxFrameVolume=" + maxFrameVolume +
                '}';
    }
}
