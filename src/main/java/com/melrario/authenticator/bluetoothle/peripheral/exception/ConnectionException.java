/*
 * Base for connection and data-transfer failures, mapping a ConnectionStatus byte to the matching
 * concrete exception. getConnectionException switches over the twelve codes 0x1 to 0xC. Each
 * concrete class sets its own message and the same code, so the result's getErrorCode equals the
 * argument.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception;

import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionCompletedBundleException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionConnectedDeviceException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionDisconnectedDeviceException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionIncompleteBundleException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionInvalidDataLengthException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionInvalidFrameLengthException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionMissingAdapterException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionMissingDeviceException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionMissingGattException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionTimedOutRequestException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionUnexpectedInitPacketException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionUnexpectedSeqPacketException;

public abstract class ConnectionException extends BluetoothException {
    public ConnectionException(String message, byte errorCode) {
        super(message, errorCode);
    }

    /**
     * Example: 0xA selects BLE_ERR_COMPLETED_BUNDLE and returns
     * ConnectionCompletedBundleException, whose getErrorCode is 0xA, while 0xB returns
     * ConnectionIncompleteBundleException. Case order does not matter, because each code appears
     * in exactly one case and a new instance is built on every call.
     */
    public static ConnectionException getConnectionException(byte errorCode) {
        switch (errorCode) {
            case ConnectionStatus.BLE_ERR_MISSING_ADAPTER: return new ConnectionMissingAdapterException();
            case ConnectionStatus.BLE_ERR_MISSING_DEVICE: return new ConnectionMissingDeviceException();
            case ConnectionStatus.BLE_ERR_MISSING_GATT: return new ConnectionMissingGattException();
            case ConnectionStatus.BLE_ERR_CONNECTED_DEVICE: return new ConnectionConnectedDeviceException();
            case ConnectionStatus.BLE_ERR_DISCONNECTED_DEVICE: return new ConnectionDisconnectedDeviceException();
            case ConnectionStatus.BLE_ERR_INVALID_FRAME_LENGTH: return new ConnectionInvalidFrameLengthException();
            case ConnectionStatus.BLE_ERR_INVALID_DATA_LENGTH: return new ConnectionInvalidDataLengthException();
            case ConnectionStatus.BLE_ERR_UNEXPECTED_INIT_PACKET: return new ConnectionUnexpectedInitPacketException();
            case ConnectionStatus.BLE_ERR_UNEXPECTED_SEQ_PACKET: return new ConnectionUnexpectedSeqPacketException();
            case ConnectionStatus.BLE_ERR_INCOMPLETE_BUNDLE: return new ConnectionIncompleteBundleException();
            case ConnectionStatus.BLE_ERR_COMPLETED_BUNDLE: return new ConnectionCompletedBundleException();
            case ConnectionStatus.BLE_ERR_TIMED_OUT_REQUEST: return new ConnectionTimedOutRequestException();
            // Any code outside 0x1 to 0xC, including 0x0, returns null instead of an exception, so
            // callers must null-check before throwing. Throwing the null result raises a
            // NullPointerException in place of the intended error.
            default: return null;
        }
    }
}
