/*
 * Declares the primary Device Information service and fills it with three read-only string
 * characteristics: manufacturer name, model number and firmware revision. Each characteristic is
 * built on the same GATT server the service was given, so their read responses go through that
 * server.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.device_information;

import android.bluetooth.BluetoothGattServer;

import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.bluetoothle.peripheral.services.Service;
import com.melrario.authenticator.bluetoothle.peripheral.services.device_information.characteristics.FirmwareRevisionStringCh;
import com.melrario.authenticator.bluetoothle.peripheral.services.device_information.characteristics.ManufacturerNameStringCh;
import com.melrario.authenticator.bluetoothle.peripheral.services.device_information.characteristics.ModelNumberStringCh;

import java.util.UUID;

public class DeviceInformationSrv extends Service {

    public static final String NAME = "Device Information Service";

    protected static final UUID UUID         = UUIDs.UUID_SERVICE_DEVICE_INFORMATION;
    protected static final int  SERVICE_TYPE = SERVICE_TYPE_PRIMARY;

    public DeviceInformationSrv(BluetoothGattServer bluetoothGattServer) {
        super(UUID, SERVICE_TYPE, bluetoothGattServer);
    }

    @Override
    protected void createCharacteristics() {
        final ManufacturerNameStringCh manufacturerNameStringCh = new ManufacturerNameStringCh(bluetoothGattServer);
        final ModelNumberStringCh modelNumberStringCh = new ModelNumberStringCh(bluetoothGattServer);
        final FirmwareRevisionStringCh firmwareRevisionStringCh = new FirmwareRevisionStringCh(bluetoothGattServer);

        characteristics.add(manufacturerNameStringCh);
        characteristics.add(modelNumberStringCh);
        characteristics.add(firmwareRevisionStringCh);
    }
}
