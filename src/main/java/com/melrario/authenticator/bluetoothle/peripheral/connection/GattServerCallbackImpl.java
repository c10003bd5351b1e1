/*
 * Each GATT server event first reaches the base callback through super and is then forwarded to
 * one ConnectionCallbacks fixed at construction. Two events are narrowed on the way:
 * onServiceAdded and onNotificationSent log their status and pass on only the service or the
 * device. Because the request ids, offsets and values of the request events are handed over as
 * received, the receiver can answer each request itself.
 */
package com.melrario.authenticator.bluetoothle.peripheral.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;

import com.melrario.authenticator.app.logger.Logger;

/**
 * The callback handed to openGattServer. Every GATT server event goes on unchanged to the
 * ConnectionCallbacks (the BluetoothServer), which routes it to the client of that device.
 */
public class GattServerCallbackImpl extends BluetoothGattServerCallback {

    /**
     * The sole receiver of events; it is set once and never replaced.
     */
    private final ConnectionCallbacks connectionCallbacks;

    public GattServerCallbackImpl(ConnectionCallbacks connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        super.onConnectionStateChange(device, status, newState);
        // newState is one of BluetoothProfile's STATE_* values, the ones ClientState.ofValue maps;
        // status is the GATT result of the change.
        connectionCallbacks.onConnectionStateChange(device, status, newState);
    }

    /**
     * A failed add is still reported, so the chain of pending services goes on with the next one.
     */
    @Override
    public void onServiceAdded(int status, BluetoothGattService service) {
        super.onServiceAdded(status, service);
        Logger.d(6, "GattServerCallbackImpl onServiceAdded status:" + status + " service:" + service.getUuid());
        connectionCallbacks.onServiceAdded(service);
    }

    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicReadRequest(device, requestId, offset, characteristic);
        // The reply sent through BluetoothGattServer.sendResponse must carry this requestId, and
        // offset is nonzero when the client continues a long read past the part it already has.
        connectionCallbacks.onCharacteristicReadRequest(device, requestId, offset, characteristic);
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic,
                                             boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
        // With preparedWrite true the client queues the value until onExecuteWrite; responseNeeded
        // is false for a write without response, which expects no reply.
        connectionCallbacks.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
    }

    @Override
    public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {
        super.onDescriptorReadRequest(device, requestId, offset, descriptor);
        connectionCallbacks.onDescriptorReadRequest(device, requestId, offset, descriptor);
    }

    @Override
    public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
                                         boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
        // Writes to the client characteristic configuration descriptor (0x2902 in UUIDs) are how a
        // client turns notifications on or off.
        connectionCallbacks.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
    }

    @Override
    public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
        super.onExecuteWrite(device, requestId, execute);
        // execute true asks to apply the queued prepared writes, false to drop them.
        connectionCallbacks.onExecuteWrite(device, requestId, execute);
    }

    /**
     * Sent and failed notifications both move the client's queue on; the status is only logged.
     */
    @Override
    public void onNotificationSent(BluetoothDevice device, int status) {
        super.onNotificationSent(device, status);
        Logger.d(6, "GattServerCallbackImpl onNotificationSent status:" + status);
        connectionCallbacks.onNotificationSent(device);
    }

    @Override
    public void onMtuChanged(BluetoothDevice device, int mtu) {
        super.onMtuChanged(device, mtu);
        // One notification carries at most mtu minus the 3 ATT header bytes, so an mtu of 185
        // leaves 182 bytes.
        connectionCallbacks.onMtuChanged(device, mtu);
    }
}
