/*
 * A notify-only characteristic through which the authenticator pushes status and responses to the
 * client. The control point sends its results on this characteristic's UUID through the client's
 * sendNotification. When a client subscribes, a non-SOLO service also sends a fixed acceptance
 * notification straight away. Reads and writes are ignored.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.fido.characteristics;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;

import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;
import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.bluetoothle.peripheral.services.Characteristic;
import com.melrario.authenticator.bluetoothle.peripheral.services.fido.FidoSrv;
import com.melrario.authenticator.fido.model.type.FidoFlavor;

import java.util.UUID;

public class FidoStatusCh extends Characteristic {
    public static final String NAME = "FIDO Status";
    protected static final UUID UUID = UUIDs.UUID_CHARACTERISTIC_FIDO_STATUS;
    protected static final int PROPERTIES = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
    protected static final int PERMISSIONS = 0;
    /**
     * These are the status code and payload sent as the acceptance notification when a client
     * subscribes to a non-SOLO service.
     */
    private byte CONNECTION_ACCEPTANCE_NOTIFY_CODE = (byte) 0xC0;
    private byte[] CONNECTION_ACCEPTANCE_DATA = new byte[]{0x00, 0x01};

    public FidoStatusCh(BluetoothGattServer bluetoothGattServer, boolean encrypted) {

        // Both branches give the same zero permission value, so the encryption flag affects only
        // the notification setup that follows.
        super(UUID, PROPERTIES, (encrypted
                        ? PERMISSIONS
                        : PERMISSIONS
                )
                , bluetoothGattServer);

        // Enable Notification
        this.enableNotification(true, encrypted);

    }


    /**
     * No user-description descriptor is added, unlike the other FIDO characteristics.
     */
    @Override
    protected void createDescriptors() {
    }

    @Override
    public void onReadRequest(BluetoothClient bluetoothClient, int requestId, int offset) {

    }

    @Override
    public void onClientSubscribe(BluetoothClient bluetoothClient) {

        // The flavor is read from the owning FidoSrv. With SOLO nothing is sent. With any other
        // flavor, such as SYMPHONY, the client gets the acceptance code and data as soon as it
        // subscribes.
        if (!((FidoSrv) getService()).fidoFlavor.equals(FidoFlavor.SOLO)) {
            // Send data , connection accepted
            bluetoothClient.sendNotification(getService().getUuid(),
                    UUIDs.UUID_CHARACTERISTIC_FIDO_STATUS,
                    CONNECTION_ACCEPTANCE_NOTIFY_CODE,
                    CONNECTION_ACCEPTANCE_DATA
            );
        }
    }

    @Override
    public void onClientStateChange(BluetoothClient bluetoothClient, int clientState) {
        super.onClientStateChange(bluetoothClient, clientState);
    }


    @Override
    public void onClientUnsubscribe(BluetoothClient bluetoothClient) {

    }

    @Override
    public void onWriteRequest(BluetoothClient bluetoothClient, int requestId, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {

    }


}
