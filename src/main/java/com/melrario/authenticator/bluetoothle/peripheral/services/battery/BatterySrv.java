/*
 * Defines the primary battery service, whose only characteristic is a BatteryLevelCh built with
 * the same GATT server.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.battery;

import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;

import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.bluetoothle.peripheral.services.Service;
import com.melrario.authenticator.bluetoothle.peripheral.services.battery.characteristics.BatteryLevelCh;

import java.util.UUID;

public class BatterySrv extends Service {
    /**
     * Inside this class, the name UUID used as an expression refers to this field, and that field
     * is what the constructor hands to Service.
     */
    protected static final UUID UUID = UUIDs.UUID_SERVICE_BATTERY;
    protected static final int SERVICE_TYPE = BluetoothGattService.SERVICE_TYPE_PRIMARY;

    public BatterySrv(BluetoothGattServer bluetoothGattServer) {
        super(UUID, SERVICE_TYPE, bluetoothGattServer);
    }

    @Override
    protected void createCharacteristics() {
        // Runs inside the Service constructor, after bluetoothGattServer has already been set
        // there.
        BatteryLevelCh batteryLevelCh = new BatteryLevelCh(this.bluetoothGattServer);
        this.characteristics.add(batteryLevelCh);
    }
}
