/*
 * A readable and writable characteristic that reports the supported FIDO revisions as a fixed
 * bitfield. Each read returns the bytes decoded from a stored hex string. Writes are accepted by
 * the permissions but have no effect on the value that is reported.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.fido.characteristics;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;

import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;
import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.bluetoothle.peripheral.services.Characteristic;
import com.melrario.authenticator.helper.Converter;

import java.util.UUID;

public class FidoServiceRevisionBitfieldCh extends Characteristic {
    public static final String NAME = "FIDO Service Revision Bitfield";
    protected static final UUID UUID = UUIDs.UUID_CHARACTERISTIC_FIDO_SERVICE_REVISION_BITFIELD;
    protected static final int PROPERTIES = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ;
    protected static final int PERMISSIONS_ENCRYPTED = BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED | BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED;
    protected static final int PERMISSIONS = BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ;

    /**
     * The value is held as hex text and converted to bytes on each read, not stored as a byte
     * array.
     */
    private final String fidoRevision; // 20

    public FidoServiceRevisionBitfieldCh(BluetoothGattServer bluetoothGattServer, boolean encrypted) {
        super(UUID, PROPERTIES, (encrypted
                        ? PERMISSIONS_ENCRYPTED
                        : PERMISSIONS
                )
                , bluetoothGattServer);
        this.fidoRevision = "20";
    }

    @Override
    protected void createDescriptors() {
        descriptors.add(createDescription(bluetoothGattServer, NAME));
    }

    /**
     * The write property is declared, but nothing is stored or answered here, so the reported
     * value never changes.
     */
    @Override
    public void onWriteRequest(BluetoothClient bluetoothClient, int requestId, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
    }

    @Override
    public void onReadRequest(BluetoothClient bluetoothClient, int requestId, int offset) {

        // The hex string goes through Converter on every read, so the reported bytes always follow
        // the constant set in the constructor.
        byte[] data = Converter.decodeFromHexadecimal(fidoRevision);
        // The bytes are sent with GATT_SUCCESS. The offset is echoed back, and the data is not
        // trimmed to it.
        bluetoothGattServer.sendResponse(bluetoothClient.getBluetoothDevice(), requestId, BluetoothGatt.GATT_SUCCESS, offset, data);
    }


    @Override
    protected void onClientSubscribe(BluetoothClient bluetoothClient) {

    }

    @Override
    protected void onClientUnsubscribe(BluetoothClient bluetoothClient) {

    }

}
