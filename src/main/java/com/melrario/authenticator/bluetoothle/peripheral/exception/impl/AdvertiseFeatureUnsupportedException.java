/*
 * Advertising failure for an unsupported feature. Its fixed code 0x5 equals
 * ADVERTISE_FAILED_FEATURE_UNSUPPORTED, so getErrorCode returns the code that selected this class.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception.impl;

import com.melrario.authenticator.bluetoothle.peripheral.exception.AdvertiseException;

public class AdvertiseFeatureUnsupportedException extends AdvertiseException {
    private static final String message = "This feature is not supported on this platform.";
    private static final byte errorCode = 0x5;

    public AdvertiseFeatureUnsupportedException() {
        super(message, errorCode);
    }
}
