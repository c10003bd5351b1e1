/*
 * Byte codes for advertising results: 0 for success and 1 to 6 for each failure kind. These are
 * the same values the Advertise*Exception subclasses carry as their error codes, and the mapping
 * compares them by value.
 */
package com.melrario.authenticator.bluetoothle.peripheral.exception;

public class AdvertiseStatus {
    public static final byte ADVERTISE_SUCCESS = 0x0;

    public static final byte ADVERTISE_FAILED_DATA_TOO_LARGE = 0x1;
    public static final byte ADVERTISE_FAILED_TOO_MANY_ADVERTISERS = 0x2;
    public static final byte ADVERTISE_FAILED_ALREADY_STARTED = 0x3;
    public static final byte ADVERTISE_FAILED_INTERNAL_ERROR = 0x4;
    public static final byte ADVERTISE_FAILED_FEATURE_UNSUPPORTED = 0x5;
    public static final byte ADVERTISE_FAILED_UNKNOWN_ERROR = 0x6;
}
