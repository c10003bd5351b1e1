/*
 * A queued request to notify one client of a new value for a characteristic within a service. It
 * is typed NOTIFY_CHARACTERISTIC with a timeout of 2000.
 */
package com.melrario.authenticator.bluetoothle.peripheral.queuing;

import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;

import java.util.UUID;

public class NotifyRequest extends Request {
    public BluetoothClient client;
    public UUID service;
    public UUID characteristic;
    public byte[] value;

    public NotifyRequest(BluetoothClient client, UUID service, UUID characteristic, byte[] value) {
        super(Type.NOTIFY_CHARACTERISTIC, 2000);
        this.client = client;
        this.service = service;
        this.characteristic = characteristic;
        this.value = value;
    }
}
