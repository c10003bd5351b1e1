/*
 * Advertising failure when no advertising instance is free. Its fixed code 0x2 equals
 * ADVERTISE_FAILED_TOO_MANY_ADVERTISERS, the case getScanException maps to this class.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.AdvertiseException;

public class AdvertiseTooManyAdvertisersException extends AdvertiseException {
    private static final String message = "Failed to start advertising because no advertising instance is available.";
    private static final byte errorCode = 0x2;

    public AdvertiseTooManyAdvertisersException() {
        super(message, errorCode);
    }
}
