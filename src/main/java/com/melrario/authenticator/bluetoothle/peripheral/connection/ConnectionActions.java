/*
 * Declares the actions a single peer connection supports: connect, disconnect, take incoming bytes
 * (possibly failing with BluetoothException) and send notifications.
 */
package com.melrario.authenticator.bluetoothle.peripheral.connection;

import com.melrario.authenticator.bluetoothle.peripheral.exception.BluetoothException;

import java.util.UUID;

public interface ConnectionActions {

	void connect();

	void disconnect();

	boolean receiveData(final byte[] inputData) throws BluetoothException;

	void sendNotification(final UUID serviceUUID, final UUID uuid, byte cmd, final byte[] payload);

}
