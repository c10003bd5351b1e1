/*
 * Checked exception root that carries a byte error code beside the usual message and cause; each
 * constructor sets the code once, and getErrorCode returns it unchanged.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception;

public abstract class BluetoothException extends Exception {
    /**
     * Final, so a thrown exception's code cannot change after construction.
     */
    private final byte errorCode;

    public BluetoothException(byte errorCode) {
        this.errorCode = errorCode;
    }

    public BluetoothException(String message, byte errorCode) {
        super(message);

        this.errorCode = errorCode;
    }

    public BluetoothException(String message, Throwable cause, byte errorCode) {
        super(message, cause);

        this.errorCode = errorCode;
    }

    public BluetoothException(Throwable cause, byte errorCode) {
        super(cause);

        this.errorCode = errorCode;
    }

    public byte getErrorCode() {
        return errorCode;
    }
}
