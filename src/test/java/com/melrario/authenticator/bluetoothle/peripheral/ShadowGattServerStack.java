package com.melrario.authenticator.bluetoothle.peripheral;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGattServer;

/**
 * Test shadow: the phone's Bluetooth stack where Robolectric's GATT server shadow stops. An added
 * service is confirmed through the server callback, connect() succeeds, and each notification is
 * recorded and then confirmed (onNotificationSent), as the stack does once it has gone out.
 */
@Implements(BluetoothGattServer.class)
public class ShadowGattServerStack extends ShadowBluetoothGattServer {

    static volatile ShadowGattServerStack opened;

    /** The values notified on each characteristic, in the order they were sent. */
    final BlockingQueue<byte[]> notified = new LinkedBlockingQueue<>();

    @Implementation
    @Override
    protected boolean addService(BluetoothGattService service) {
        opened = this;
        boolean added = super.addService(service);
        getGattServerCallback().onServiceAdded(BluetoothGatt.GATT_SUCCESS, service);
        return added;
    }

    @Implementation
    protected boolean connect(BluetoothDevice device, boolean autoConnect) {
        return true;
    }

    @Implementation
    protected boolean notifyCharacteristicChanged(BluetoothDevice device,
            BluetoothGattCharacteristic characteristic, boolean confirm) {
        notified.add(characteristic.getValue().clone());
        getGattServerCallback().onNotificationSent(device, BluetoothGatt.GATT_SUCCESS);
        return true;
    }

    BluetoothGattService service(UUID uuid) {
        return getService(uuid);
    }
}
