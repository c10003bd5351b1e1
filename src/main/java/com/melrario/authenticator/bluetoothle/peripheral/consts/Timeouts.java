/*
 * Holds two notification timeouts; the service limit, 8000, is four times the characteristic
 * limit, 2000.
 */
package com.melrario.authenticator.bluetoothle.peripheral.consts;

public class Timeouts {
    public static final int TIMEOUT_NOTIFY_CHARACTERISTIC_REQUEST = 2000;
    public static final int TIMEOUT_NOTIFY_SERVICE_REQUEST = 8000;
}
