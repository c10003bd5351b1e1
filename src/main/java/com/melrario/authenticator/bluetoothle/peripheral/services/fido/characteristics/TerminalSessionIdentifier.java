/*
 * A write-only characteristic for a terminal session identifier. It gets a UUID, permissions
 * chosen by the encryption flag, and a description descriptor, but its read, write and
 * subscription handlers do nothing. It also has private helpers that convert between a long and an
 * eight-byte big-endian array.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.fido.characteristics;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;

import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;
import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.bluetoothle.peripheral.services.Characteristic;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.UUID;

public class TerminalSessionIdentifier extends Characteristic {
    public static final String NAME = "Terminal Session Identifier";
    protected static final UUID UUID = UUIDs.UUID_CHARACTERISTIC_TERMINAL_SESSION_IDENTIFIER;
    protected static final int PROPERTIES = BluetoothGattCharacteristic.PROPERTY_WRITE;
    protected static final int PERMISSIONS_ENCRYPTED = BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED;
    protected static final int PERMISSIONS = BluetoothGattCharacteristic.PERMISSION_WRITE;

    public TerminalSessionIdentifier(BluetoothGattServer bluetoothGattServer, boolean encrypted) {
        super(UUID, PROPERTIES, (encrypted
                        ? PERMISSIONS_ENCRYPTED
                        : PERMISSIONS
                )
                , bluetoothGattServer);
    }


    @Override
    protected void createDescriptors() {
        descriptors.add(createDescription(bluetoothGattServer, NAME));
    }

    @Override
    public void onWriteRequest(BluetoothClient bluetoothClient, int requestId, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {

    }

    @Override
    public void onReadRequest(BluetoothClient bluetoothClient, int requestId, int offset) {

    }


    @Override
    protected void onClientSubscribe(BluetoothClient bluetoothClient) {

    }

    @Override
    protected void onClientUnsubscribe(BluetoothClient bluetoothClient) {

    }

    /**
     * Converts a big-endian byte array to a long.
     */
    private long bytesToLong(byte[] bytes) {
        // The input must be exactly eight bytes long. Fewer bytes make getLong throw
        // BufferUnderflowException, and more make put throw BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.put(bytes);
        ((Buffer) buffer).flip();//need flip
        // The buffer is big-endian by default, so {0,0,0,0,0,0,1,2} reads back as 258.
        return buffer.getLong();
    }

    /**
     * Converts a long to a big-endian byte array.
     */
    private byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        // Big-endian order puts the most significant byte first. For example, 258 becomes
        // {0,0,0,0,0,0,1,2}, which bytesToLong turns back into 258.
        buffer.putLong(x);
        return buffer.array();
    }
}
