/*
 * Advertising failure raised when advertising is already running. Its fixed code 0x3 matches
 * AdvertiseStatus.ADVERTISE_FAILED_ALREADY_STARTED, so getScanException maps that code back to
 * this class.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.AdvertiseException;

public class AdvertiseAlreadyStartedException extends AdvertiseException {
    private static final String message = "Failed to start advertising as the advertising is already started.";
    private static final byte errorCode = 0x3;

    public AdvertiseAlreadyStartedException() {
        super(message, errorCode);
    }
}
