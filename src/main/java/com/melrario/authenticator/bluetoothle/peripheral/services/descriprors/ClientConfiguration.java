/*
 * Tracks, for each client, the bytes that client wrote to a characteristic's client configuration
 * descriptor, and turns those writes into subscribe and unsubscribe calls on the owning
 * characteristic. A write is stored first and then compared with the standard enable and disable
 * notification values. A match adds or removes the client as a subscriber and sets the client's
 * subscribed flag for the owning service. Reads return the stored bytes for the client that asks.
 * An entry is dropped when its client disconnects, and the whole map is released on destroy.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.descriprors;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothProfile;

import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;
import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.bluetoothle.peripheral.services.Characteristic;
import com.melrario.authenticator.bluetoothle.peripheral.services.Descriptor;
import com.melrario.authenticator.bluetoothle.peripheral.services.Service;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientConfiguration extends Descriptor {

    public static final  String                       NAME                    = "Client Characteristic Configuration";
    protected static final UUID                       UUID                    = UUIDs.UUID_CLIENT_CHARACTERISTIC_CONFIGURATION;
    protected static final int                        PERMISSIONS             = PERMISSION_READ | PERMISSION_WRITE;
    /**
     * The constructor picks this pair when encrypted is true, so reads and writes then need an
     * encrypted link.
     */
    protected static final int                        PERMISSIONS_ENCRYPTED   = PERMISSION_READ_ENCRYPTED | PERMISSION_WRITE_ENCRYPTED;
    /**
     * Keyed by client, so each client's setting is independent. Lookups depend on
     * BluetoothClient's equals and hashCode.
     */
    private                Map<BluetoothClient, byte[]> clientConfigurations = new HashMap<>();

    public ClientConfiguration(BluetoothGattServer gattServer, boolean encrypted) {
        super(UUID, encrypted ? PERMISSIONS_ENCRYPTED : PERMISSIONS, gattServer);
    }

    public byte[] getClientConfiguration(BluetoothClient bluetoothClient) {
        return clientConfigurations.get(bluetoothClient);
    }

    public void putClientConfiguration(BluetoothClient bluetoothClient, byte[] value) {
        clientConfigurations.put(bluetoothClient, value);
    }

    public void removeClientConfiguration(BluetoothClient bluetoothClient) {
        clientConfigurations.remove(bluetoothClient);
    }

    /**
     * The casts require the descriptor to be attached to a Characteristic that belongs to a
     * Service.
     */
    private void onEnableNotification(BluetoothClient bluetoothClient) {
        ((Characteristic) getCharacteristic()).addSubscriber(bluetoothClient);
        bluetoothClient.setSubscribed(true, (Service) getCharacteristic().getService());
    }

    private void onDisableNotification(BluetoothClient bluetoothClient) {
        ((Characteristic) getCharacteristic()).removeSubscriber(bluetoothClient);
        bluetoothClient.setSubscribed(false, (Service) getCharacteristic().getService());
    }

    private void onEnableIndication(BluetoothClient bluetoothClient) {}

    @Override
    public void onClientStateChange(@NotNull BluetoothClient bluetoothClient, int newState) {
        super.onClientStateChange(bluetoothClient, newState);

        // Because the entry is removed on disconnect, a client that reconnects starts with no
        // stored setting, and its reads fail until it writes again.
        if (newState == BluetoothProfile.STATE_DISCONNECTED)
            removeClientConfiguration(bluetoothClient);

    }

    @Override
    public void onReadRequest(BluetoothClient bluetoothClient, int requestId, int offset) {
        byte[] config = getClientConfiguration(bluetoothClient);

        // A client that has never written a value gets GATT_FAILURE instead of a default value.
        if (config != null) bluetoothGattServer.sendResponse(bluetoothClient.getBluetoothDevice(), requestId, BluetoothGatt.GATT_SUCCESS, 0, config);
        else
            bluetoothGattServer.sendResponse(bluetoothClient.getBluetoothDevice(), requestId, BluetoothGatt.GATT_FAILURE, 0, null);
    }

    @Override
    public void onWriteRequest(BluetoothClient bluetoothClient, int requestId, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        // Writing the value already stored is a no-op, so enabling twice does not call
        // addSubscriber or setSubscribed a second time.
        if (Arrays.equals(value, getClientConfiguration(bluetoothClient))) return;
        putClientConfiguration(bluetoothClient, value);
        // Values other than the three standard ones are still stored, but they trigger no
        // callback.
        if (Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) onEnableNotification(bluetoothClient);
        else if (Arrays.equals(value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) onDisableNotification(bluetoothClient);
        else if (Arrays.equals(value, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) onEnableIndication(bluetoothClient);
    }

    @Override
    public void onDestroy() {
        // After this the map is null, so any later call that reads or writes configurations
        // throws. Destroy must therefore be the last call on this object.
        if (clientConfigurations != null) {
            clientConfigurations.clear();
            clientConfigurations = null;
        }

        super.onDestroy();
    }
}
