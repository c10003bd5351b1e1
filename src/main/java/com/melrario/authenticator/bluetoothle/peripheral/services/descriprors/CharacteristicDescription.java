/*
 * Holds a text label for a characteristic as a GATT user description descriptor and returns it to
 * clients on read. The setter stores the string and also hands its UTF-8 bytes to the base class
 * as the descriptor value, while reads are answered from the stored string. Client writes are
 * ignored, and destroying clears the text before the base class cleanup runs.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.descriprors;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattServer;

import androidx.annotation.NonNull;

import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;
import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.bluetoothle.peripheral.services.Descriptor;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class CharacteristicDescription extends Descriptor {

    public static final String NAME = "Characteristic User Description";

    protected static final UUID UUID = UUIDs.UUID_CHARACTERISTIC_USER_DESCRIPTION;
    protected static final int PERMISSIONS = PERMISSION_READ | PERMISSION_WRITE;

    /**
     * This is null until the setter runs, and a read made while it is null or empty gets a failure
     * response.
     */
    private String characteristicDescription;


    public CharacteristicDescription(BluetoothGattServer gattServer) {
        super(UUID, PERMISSIONS, gattServer);
    }

    public String getCharacteristicDescription() {
        return characteristicDescription;
    }

    public void setCharacteristicDescription(String characteristicDescription) {
        this.characteristicDescription = characteristicDescription;

        // A null argument throws here because getBytes is called on it.
        setValue(characteristicDescription.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void onWriteRequest(@NonNull BluetoothClient bluetoothClient, int requestId, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {}

    @Override
    public void onReadRequest(BluetoothClient bluetoothClient, int requestId, int offset) {

        // When there is no label, the read is answered with GATT_FAILURE and no data instead of an
        // empty value.
        if (getCharacteristicDescription() == null || getCharacteristicDescription().isEmpty())
            bluetoothGattServer.sendResponse(bluetoothClient.getBluetoothDevice(), requestId, BluetoothGatt.GATT_FAILURE, 0, null);

        else {
            byte[] bytes = getCharacteristicDescription().getBytes();
            // Long reads are served by slicing the label. For a 13-byte label read at offset 10,
            // the last 3 bytes are returned, and the response offset stays 0.
            byte[] response = Arrays.copyOfRange(bytes, offset, bytes.length);

            bluetoothGattServer.sendResponse(bluetoothClient.getBluetoothDevice(), requestId, BluetoothGatt.GATT_SUCCESS, 0, response);
        }
    }

    @Override
    public void onDestroy() {
        if (characteristicDescription != null)
            characteristicDescription = null;

        super.onDestroy();
    }
}
