/*
 * Serves the device's battery charge as a readable GATT characteristic. Each read request asks the
 * system for the current battery status, turns it into a percentage and answers with one byte, so
 * nothing is cached between reads. The constructor turns on notification in the base class, and a
 * description descriptor carrying the display name is attached when the descriptors are created.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.battery.characteristics;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattServer;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melrario.authenticator.app.App;
import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;
import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.bluetoothle.peripheral.services.Characteristic;

import java.nio.ByteBuffer;
import java.util.UUID;

public class BatteryLevelCh extends Characteristic {

    public static final String NAME = "Battery Level";

    protected static final UUID UUID = UUIDs.UUID_CHARACTERISTIC_BATTERY_LEVEL;
    /**
     * Clients may read and subscribe, but the attribute permission grants read access only.
     */
    protected static final int PROPERTIES = PROPERTY_READ | PROPERTY_NOTIFY;
    protected static final int PERMISSIONS = PERMISSION_READ;


    public BatteryLevelCh(BluetoothGattServer gattServer) {
        super(UUID, PROPERTIES, PERMISSIONS, gattServer);
        enableNotification(true, false);
    }

    @Override
    protected void createDescriptors() {
        // The attached descriptor carries NAME, so clients can show a label for this value.
        descriptors.add(Characteristic.createDescription(bluetoothGattServer, NAME));
    }

    @Override
    public void onClientSubscribe(@NonNull final BluetoothClient bluetoothClient) {}

    @Override
    public void onClientUnsubscribe(@NonNull final BluetoothClient bluetoothClient) {}


    @Override
    public void onReadRequest(@NonNull final BluetoothClient bluetoothClient, final int requestId, final int offset) {
        // The percentage is sent as a single unsigned byte, rounded to the nearest whole number. For
        // example, 45.0f is sent as 2D.
        final byte[] value = ByteBuffer.allocate(1).put((byte) Math.round(retrieveDeviceBatteryLevel())).array();

        // Every read sends the full single byte; the offset is only echoed back.
        bluetoothGattServer.sendResponse(bluetoothClient.getBluetoothDevice(), requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
    }

    @Override
    public void onWriteRequest(@NonNull final BluetoothClient bluetoothClient, final int requestId, final boolean preparedWrite, final boolean responseNeeded, final int offset, final byte[] value) {}

    /**
     * Computes the level as a percentage of the scale, both taken from the system battery status
     * intent. For example, level 87 with scale 100 gives 87.0, and level 45 with scale 50 gives
     * 90.0.
     */
    private float retrieveDeviceBatteryLevel() {
        final IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        final Context appContext = App.getAppContext();
        // Sticky broadcast: registering with a null receiver returns the latest battery status
        final Intent batteryStatus = ContextCompat.registerReceiver(appContext, null, ifilter, ContextCompat.RECEIVER_EXPORTED);

        final int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        final int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // The cast to float happens before the division, so the fraction is kept. For example,
        // level 1 with scale 3 gives 33.333…, which the read handler rounds to 33.
        return (float) (level * 100) / scale;
    }

}
