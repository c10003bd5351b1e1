/*
 * A read-only characteristic that tells the client the largest frame size it may write to the
 * control point. Each read gives the connected client's max frame volume as two big-endian bytes.
 * It ignores writes and subscriptions.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.fido.characteristics;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;

import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;
import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.bluetoothle.peripheral.services.Characteristic;

import java.nio.ByteBuffer;
import java.util.UUID;

public class FidoControlPointLengthCh extends Characteristic {
    public static final String NAME = "FIDO Control Point Length";
    protected static final UUID UUID = UUIDs.UUID_CHARACTERISTIC_FIDO_CONTROL_POINT_LENGTH;
    protected static final int PROPERTIES = BluetoothGattCharacteristic.PROPERTY_READ;
    protected static final int PERMISSIONS_ENCRYPTED = BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED;
    protected static final int PERMISSIONS = BluetoothGattCharacteristic.PERMISSION_READ;


    public FidoControlPointLengthCh(BluetoothGattServer bluetoothGattServer, boolean encrypted) {
        super(UUID, PROPERTIES, (encrypted
                        ? PERMISSIONS_ENCRYPTED
                        : PERMISSIONS)
                , bluetoothGattServer);
    }

    @Override
    protected void createDescriptors() {
        descriptors.add(createDescription(bluetoothGattServer, NAME));
    }

    @Override
    public void onReadRequest(BluetoothClient bluetoothClient, int requestId, int offset) {
        // The int is cast to short, so only its low 16 bits are kept. For example, 512 is sent as
        // {0x02, 0x00}, and 65535 becomes {0xFF, 0xFF} even though the short value is negative.
        byte[] data = ByteBuffer.allocate(Short.BYTES).putShort((short) bluetoothClient.getMaxFrameVolume()).array();
        // The whole two-byte value is sent with GATT_SUCCESS, and the requested offset is only
        // echoed back.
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
