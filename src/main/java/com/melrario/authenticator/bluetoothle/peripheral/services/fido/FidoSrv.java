/*
 * Base for the FIDO GATT services, each of which pairs a service UUID with a FidoFlavor and an
 * encryption flag. On setup it creates the five FIDO characteristics: control point, status,
 * control point length, service revision bitfield and service revision. Each one gets the same
 * encryption flag, which chooses its encrypted or plain permissions. Characteristics reach the
 * flavor by casting their owning service back to FidoSrv. The control point uses it to pick how
 * requests are processed, and the status characteristic uses it to decide whether to send an
 * acceptance notification.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.fido;

import android.bluetooth.BluetoothGattServer;

import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;
import com.melrario.authenticator.bluetoothle.peripheral.services.Characteristic;
import com.melrario.authenticator.bluetoothle.peripheral.services.Service;
import com.melrario.authenticator.bluetoothle.peripheral.services.fido.characteristics.FidoControlPointCh;
import com.melrario.authenticator.bluetoothle.peripheral.services.fido.characteristics.FidoControlPointLengthCh;
import com.melrario.authenticator.bluetoothle.peripheral.services.fido.characteristics.FidoServiceRevisionBitfieldCh;
import com.melrario.authenticator.bluetoothle.peripheral.services.fido.characteristics.FidoServiceRevisionCh;
import com.melrario.authenticator.bluetoothle.peripheral.services.fido.characteristics.FidoStatusCh;
import com.melrario.authenticator.fido.model.type.FidoFlavor;

import java.util.UUID;

public abstract class FidoSrv extends Service {

    public static final String NAME = "FIDO Service";
    /**
     * Read by the characteristics through getService(). It is passed to ApiManager with every
     * request and decides whether subscription triggers an acceptance notification.
     */
    public final FidoFlavor fidoFlavor;
    /**
     * When true, each characteristic built below uses its encrypted permission set, so the link
     * must be encrypted before clients can read or write.
     */
    public final boolean encrypted;

    public FidoSrv(UUID uuid, int type, BluetoothGattServer bluetoothGattServer, FidoFlavor fidoFlavor, boolean encrypted) {
        super(uuid, type, bluetoothGattServer);
        this.fidoFlavor = fidoFlavor;
        this.encrypted = encrypted;
    }

    @Override
    protected void createCharacteristics() {
        // Every characteristic takes the same GATT server and encryption flag. Only the status
        // characteristic ignores the flag for its permissions and uses it only to set up
        // notifications.
        Characteristic fidoControlPointCh = new FidoControlPointCh(
                bluetoothGattServer, this.encrypted
        );

        Characteristic fidoStatusCh = new FidoStatusCh(bluetoothGattServer, this.encrypted);
        Characteristic fidoControlPointLengthCh = new FidoControlPointLengthCh(
                bluetoothGattServer, this.encrypted
        );
        Characteristic fidoServiceRevisionBitfieldCh = new FidoServiceRevisionBitfieldCh(
                bluetoothGattServer, this.encrypted
        );
        Characteristic fidoServiceRevisionCh = new FidoServiceRevisionCh(
                bluetoothGattServer, this.encrypted
        );

        // They are added in a fixed order: control point, status, length, revision bitfield,
        // revision.
        characteristics.add(fidoControlPointCh);
        characteristics.add(fidoStatusCh);
        characteristics.add(fidoControlPointLengthCh);
        characteristics.add(fidoServiceRevisionBitfieldCh);
        characteristics.add(fidoServiceRevisionCh);
    }

    @Override
    public void onClientStateChange(BluetoothClient bluetoothClient, int clientState) {
        // There is no FIDO-specific handling here; state changes are only passed on to the base
        // Service.
        super.onClientStateChange(bluetoothClient,clientState);

    }


}
