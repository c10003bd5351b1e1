/*
 * Defines the string keys for event details: new state, error code, device, request id, status,
 * MTU, execute flag, service UUID and RSSI. Each value equals its field name.
 */
package com.melrario.authenticator.bluetoothle.peripheral.consts;

public class Extras {
    public static final String NEW_STATE = "NEW_STATE";
    public static final String ERROR_CODE = "ERROR_CODE";
    public static final String BLUETOOTH_DEVICE = "BLUETOOTH_DEVICE";
    public static final String REQUEST_ID = "REQUEST_ID";

    public static final String STATUS = "STATUS";
    public static final String MTU = "MTU";
    public static final String EXECUTE = "EXECUTE";
    public static final String SERVICE_UUID = "SERVICE_UUID";
    public static final String RSSI = "RSSI";
}
