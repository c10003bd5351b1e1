/*
 * Fallback advertising failure that getScanException returns for any unmatched code. Its own code
 * is always 0x6, whatever byte was passed in.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.AdvertiseException;

public class AdvertiseUnknownErrorException extends AdvertiseException {
    private static final String message = "Fails to start advertise due to an unknown error.";
    private static final byte errorCode = 0x6;

    public AdvertiseUnknownErrorException() {
        super(message, errorCode);
    }
}
