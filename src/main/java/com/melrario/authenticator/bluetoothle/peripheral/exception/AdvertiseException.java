/*
 * Base for advertising failures, turning a byte status code from AdvertiseStatus into the matching
 * concrete exception. Each subclass fixes its own message and code, and getScanException picks one
 * by switching on the code, so for codes 1 to 5 the returned exception's getErrorCode equals the
 * input.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception;

import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.AdvertiseAlreadyStartedException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.AdvertiseDataTooLargeException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.AdvertiseFeatureUnsupportedException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.AdvertiseInternalErrorException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.AdvertiseTooManyAdvertisersException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.AdvertiseUnknownErrorException;

public abstract class AdvertiseException extends BluetoothException {
    public AdvertiseException(String message, byte errorCode) {
        super(message, errorCode);
    }

    /**
     * Codes outside 1 to 5, including ADVERTISE_SUCCESS and ADVERTISE_FAILED_UNKNOWN_ERROR, fall
     * to default and yield AdvertiseUnknownErrorException with code 0x6. For example, an input of
     * 0x9 returns an exception whose getErrorCode is 0x6. Every branch builds a new exception, so
     * the result is never null.
     */
    public static AdvertiseException getScanException(byte errorCode) {
        switch (errorCode) {
            case AdvertiseStatus.ADVERTISE_FAILED_DATA_TOO_LARGE: return new AdvertiseDataTooLargeException();
            case AdvertiseStatus.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS: return new AdvertiseTooManyAdvertisersException();
            case AdvertiseStatus.ADVERTISE_FAILED_ALREADY_STARTED: return new AdvertiseAlreadyStartedException();
            case AdvertiseStatus.ADVERTISE_FAILED_INTERNAL_ERROR: return new AdvertiseInternalErrorException();
            case AdvertiseStatus.ADVERTISE_FAILED_FEATURE_UNSUPPORTED: return new AdvertiseFeatureUnsupportedException();
            default: return new AdvertiseUnknownErrorException();
        }
    }
}
