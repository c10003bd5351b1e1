/*
 * Base for the app's GATT descriptors: it keeps the server used to answer requests and leaves read
 * and write handling to subclasses.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services;

import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;

import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;

import java.util.UUID;

public abstract class Descriptor extends BluetoothGattDescriptor {

    public BluetoothGattServer bluetoothGattServer;

    public Descriptor(UUID uuid, int permissions, BluetoothGattServer bluetoothGattServer) {
        super(uuid, permissions);
        this.bluetoothGattServer = bluetoothGattServer;
    }

    public abstract void onReadRequest(BluetoothClient bluetoothClient, int requestId, int offset);

    public abstract void onWriteRequest(BluetoothClient bluetoothClient, int requestId, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value);

    /**
     * Does nothing by default; Characteristic forwards every client state change here, so a
     * subclass overrides this to react.
     */
    public void onClientStateChange(BluetoothClient client, int state) {
    }

    /**
     * Only clears the server reference; nothing else is released here.
     */
    public void onDestroy() {
        this.bluetoothGattServer = null;
    }

}
