/*
 * Advertising failure for advertise data larger than 31 bytes. Its fixed code 0x1 is the value
 * getScanException maps to this class through ADVERTISE_FAILED_DATA_TOO_LARGE.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.AdvertiseException;

public class AdvertiseDataTooLargeException extends AdvertiseException {
    private static final String message = "Failed to start advertising as the advertise data to be broadcast is larger than 31 bytes.";
    private static final byte errorCode = 0x1;

    public AdvertiseDataTooLargeException() {
        super(message, errorCode);
    }
}
