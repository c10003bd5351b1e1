/*
 * Advertising failure for an internal error. It carries fixed code 0x4, the same byte as
 * ADVERTISE_FAILED_INTERNAL_ERROR that getScanException switches on.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.AdvertiseException;

public class AdvertiseInternalErrorException extends AdvertiseException {
    private static final String message = "Operation failed due to an internal error.";
    private static final byte errorCode = 0x4;

    public AdvertiseInternalErrorException() {
        super(message, errorCode);
    }
}
