/*
 * Holds the string identifiers for BLE peripheral events: advertiser state and advertising start
 * results, plus GATT read and write requests, execute-write, MTU, connection state, service-added
 * and notification-sent events.
 */
package com.melrario.authenticator.bluetoothle.peripheral.consts;

public class Actions {
    /**
     * Each value is identical to its field name and all twelve are distinct, so events can be told
     * apart with String.equals and a logged value reads as the constant's name.
     */
    public static final String ACTION_BLE_STATE_CHANGE = "ACTION_BLE_STATE_CHANGE";
    public static final String ACTION_ADVERTISE_START_SUCCESS = "ACTION_ADVERTISE_START_SUCCESS";
    public static final String ACTION_ADVERTISE_START_FAILURE = "ACTION_ADVERTISE_START_FAILURE";

    public static final String ACTION_GATT_CHARACTERISTIC_READ_REQUEST = "ACTION_GATT_CHARACTERISTIC_READ_REQUEST";
    public static final String ACTION_GATT_CHARACTERISTIC_WRITE_REQUEST = "ACTION_GATT_CHARACTERISTIC_WRITE_REQUEST";
    public static final String ACTION_GATT_DESCRIPTOR_READ_REQUEST = "ACTION_GATT_DESCRIPTOR_READ_REQUEST";
    public static final String ACTION_GATT_DESCRIPTOR_WRITE_REQUEST = "ACTION_GATT_DESCRIPTOR_WRITE_REQUEST";
    public static final String ACTION_GATT_EXECUTE_WRITE = "ACTION_GATT_EXECUTE_WRITE";
    public static final String ACTION_GATT_MTU_CHANGED = "ACTION_GATT_MTU_CHANGED";
    public static final String ACTION_GATT_CONNECTION_STATE_CHANGED = "ACTION_GATT_CONNECTION_STATE_CHANGED";
    public static final String ACTION_GATT_SERVICE_ADDED = "ACTION_GATT_SERVICE_ADDED";
    public static final String ACTION_GATT_NOTIFICATION_SENT = "ACTION_GATT_NOTIFICATION_SENT";
}
