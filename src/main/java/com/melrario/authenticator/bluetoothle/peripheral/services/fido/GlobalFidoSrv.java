/*
 * Declares the FIDO GATT service under the global FIDO2 service UUID with the SOLO flavor, and
 * leaves the characteristic setup to FidoSrv. For SOLO, the status characteristic sends nothing
 * when a client subscribes.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.fido;

import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;

import com.melrario.authenticator.app.FidoConfig;
import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.fido.model.type.FidoFlavor;

import java.util.UUID;

public class GlobalFidoSrv extends FidoSrv {
    public static final UUID UUID = UUIDs.UUID_SERVICE_FIDO2_GLOBAL;
    public static final int SERVICE_TYPE = BluetoothGattService.SERVICE_TYPE_PRIMARY;
    public static final FidoFlavor FIDO_FLAVOR = FidoFlavor.SOLO;

    public GlobalFidoSrv(BluetoothGattServer bluetoothGattServer) {
        // The flag is looked up in FidoConfig for SOLO at construction, so this service and the
        // custom one can differ in whether encryption is required.
        super(UUID, SERVICE_TYPE, bluetoothGattServer, FIDO_FLAVOR, FidoConfig.INSTANCE.isCommunicationEncryptionRequired(FIDO_FLAVOR) );
    }
}
