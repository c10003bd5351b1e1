/*
 * Declares the FIDO GATT service under the custom FIDO2 service UUID with the SYMPHONY flavor, and
 * leaves the characteristic setup to FidoSrv. Because this flavor is not SOLO, its status
 * characteristic sends a connection acceptance notification whenever a client subscribes.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.fido;

import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;

import com.melrario.authenticator.app.FidoConfig;
import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.fido.model.type.FidoFlavor;

import java.util.UUID;

public class CustomFidoSrv extends FidoSrv {
    public static final UUID UUID = UUIDs.UUID_SERVICE_FIDO2_CUSTOM;
    public static final int SERVICE_TYPE = BluetoothGattService.SERVICE_TYPE_PRIMARY;
    public static final FidoFlavor FIDO_FLAVOR = FidoFlavor.SYMPHONY;

    public CustomFidoSrv(BluetoothGattServer bluetoothGattServer) {
        // The encryption flag comes from FidoConfig for this flavor and is read only here. FidoSrv
        // keeps it in a final field, so a later config change does not reach a service that is
        // already built.
        super(UUID, SERVICE_TYPE, bluetoothGattServer, FIDO_FLAVOR, FidoConfig.INSTANCE.isCommunicationEncryptionRequired(FIDO_FLAVOR));
    }
}
