/*
 * Exposes a fixed model number text as a read-only characteristic with no descriptors. Reads are
 * answered with success and the text's bytes in the platform default charset. The subscription and
 * write callbacks do nothing.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.device_information.characteristics;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattServer;

import androidx.annotation.NonNull;

import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;
import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.bluetoothle.peripheral.services.Characteristic;

import java.util.UUID;

public class ModelNumberStringCh extends Characteristic {

    public static final String NAME = "Model Number String";

    protected static final UUID UUID = UUIDs.UUID_CHARACTERISTIC_MODEL_NUMBER_STRING;
    /**
     * With only read as property and permission, this value cannot be subscribed to or written.
     */
    protected static final int PROPERTIES = PROPERTY_READ;
    protected static final int PERMISSIONS = PERMISSION_READ;

    /**
     * The model number is set once in the constructor, so all reads see the same value.
     */
    private final String modelNumber;


    public ModelNumberStringCh(BluetoothGattServer gattServer) {
        super(UUID, PROPERTIES, PERMISSIONS, gattServer);

        modelNumber = "v1.0";
    }

    @Override
    protected void createDescriptors() {

    }

    @Override
    protected void onClientSubscribe(@NonNull BluetoothClient bluetoothClient) {

    }

    @Override
    protected void onClientUnsubscribe(@NonNull final BluetoothClient bluetoothClient) {

    }



    @Override
    public void onReadRequest(@NonNull final BluetoothClient bluetoothClient, final int requestId, final int offset) {
        // The complete text is encoded on each read. For "v1.0" that is 4 bytes.
        final byte[] value = modelNumber.getBytes();

        // The requested offset is echoed, but the value is not sliced, so a read at offset 2 still
        // returns all 4 bytes.
        bluetoothGattServer.sendResponse(bluetoothClient.getBluetoothDevice(), requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
    }


    @Override
    public void onWriteRequest(@NonNull final BluetoothClient bluetoothClient, final int requestId, final boolean preparedWrite, final boolean responseNeeded, final int offset, final byte[] value) {

    }
}
