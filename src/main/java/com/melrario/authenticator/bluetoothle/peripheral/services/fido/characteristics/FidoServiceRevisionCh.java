/*
 * A read-only characteristic that reports the FIDO service revision as text. Each read returns the
 * bytes of the fixed string set in the constructor. Writes and subscriptions are ignored.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.fido.characteristics;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;

import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;
import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.bluetoothle.peripheral.services.Characteristic;

import java.util.UUID;

public class FidoServiceRevisionCh extends Characteristic {
    public static final String NAME = "FIDO Service Revision";
    protected static final UUID UUID = UUIDs.UUID_CHARACTERISTIC_FIDO_SERVICE_REVISION;
    protected static final int PROPERTIES = BluetoothGattCharacteristic.PROPERTY_READ;
    protected static final int PERMISSIONS_ENCRYPTED = BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED;
    protected static final int PERMISSIONS = BluetoothGattCharacteristic.PERMISSION_READ;

    private final String fidoServiceRevision;

    public FidoServiceRevisionCh(BluetoothGattServer bluetoothGattServer, boolean encrypted) {
        super(UUID, PROPERTIES, (encrypted
                        ? PERMISSIONS_ENCRYPTED
                        : PERMISSIONS
                )
                , bluetoothGattServer);
        // This is kept as a readable string and sent as its character bytes, not as a binary
        // number.
        this.fidoServiceRevision = "1.0";
    }

    @Override
    protected void createDescriptors() {
        descriptors.add(createDescription(bluetoothGattServer, NAME));
    }

    @Override
    public void onReadRequest(BluetoothClient bluetoothClient, int requestId, int offset) {
        // getBytes() uses the platform default charset, which is UTF-8 on Android, so "1.0" is
        // sent as the three bytes 0x31 0x2E 0x30.
        byte[] data = fidoServiceRevision.getBytes();
        bluetoothGattServer.sendResponse(bluetoothClient.getBluetoothDevice(), requestId, BluetoothGatt.GATT_SUCCESS, offset, data);

    }


    @Override
    protected void onClientSubscribe(BluetoothClient bluetoothClient) {

    }

    @Override
    protected void onClientUnsubscribe(BluetoothClient bluetoothClient) {

    }

    @Override
    public void onWriteRequest(BluetoothClient bluetoothClient, int requestId, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {

    }
}
