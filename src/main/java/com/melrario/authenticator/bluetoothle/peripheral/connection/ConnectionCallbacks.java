/*
 * Defines the GATT server events that BluetoothServer handles: service registration, connection
 * changes, characteristic and descriptor reads and writes, notification completion, execute-write
 * and MTU changes. Every event except service registration names the remote device, which
 * BluetoothServer uses to find the matching client. The parameters mirror the platform GATT server
 * callback, so requestId, offset and value keep the meanings Android gives them.
 */
package com.melrario.authenticator.bluetoothle.peripheral.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

public interface ConnectionCallbacks {

	void onServiceAdded(final BluetoothGattService service);

	/**
	 * newState is compared with the BluetoothProfile connection states. status is logged as a
	 * BluetoothStatus and is not used to pick the action.
	 */
	void onConnectionStateChange(final BluetoothDevice device, final int status, final int newState);

	void onCharacteristicReadRequest(final BluetoothDevice device,
	                                 final int requestId,
	                                 final int offset,
	                                 final BluetoothGattCharacteristic characteristic);
	
	/**
	 * preparedWrite and responseNeeded come straight from the remote request. An implementer must
	 * answer when responseNeeded is true, or the request is left without a reply.
	 */
	void onCharacteristicWriteRequest(final BluetoothDevice device,
	                                  final int requestId,
	                                  final BluetoothGattCharacteristic characteristic,
	                                  final boolean preparedWrite,
	                                  final boolean responseNeeded,
	                                  final int offset,
	                                  final byte[] value);
	
	void onDescriptorReadRequest(final BluetoothDevice device,
	                             final int requestId,
	                             final int offset,
	                             final BluetoothGattDescriptor descriptor);
	
	void onDescriptorWriteRequest(final BluetoothDevice device,
	                              final int requestId,
	                              final BluetoothGattDescriptor descriptor,
	                              final boolean preparedWrite,
	                              final boolean responseNeeded,
	                              final int offset,
	                              final byte[] value);

	void onNotificationSent(final BluetoothDevice device);

	/**
	 * execute tells whether prepared writes for this device are to be applied or dropped.
	 */
	void onExecuteWrite(final BluetoothDevice device,
	                    final int requestId,
	                    final boolean execute);

	/**
	 * mtu is the new packet size agreed with that device, which limits how much each notification
	 * can carry.
	 */
	void onMtuChanged(final BluetoothDevice device, final int mtu);
}
