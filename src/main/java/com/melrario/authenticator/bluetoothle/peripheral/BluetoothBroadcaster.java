/*
 * Turns Bluetooth LE peripheral events (adapter state, GATT connection changes, added services,
 * sent notifications, execute-write requests, MTU changes and advertising start results) into
 * Intents and sends each through JBroadcaster with the GLOBAL broadcast type. Every method is
 * static and stateless: it builds an Intent with a fixed action string, attaches the event data as
 * extras under fixed keys, and sends it at once, so receivers must match these action and key
 * strings exactly.
 */
package com.melrario.authenticator.bluetoothle.peripheral;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.melrario.authenticator.broadcast.BroadcastType;
import com.melrario.authenticator.broadcast.JBroadcaster;

public class BluetoothBroadcaster {


    /**
     * Carries no extras, so receivers learn only that the adapter state changed and must look up
     * the current state themselves.
     */
    public static void notifyBLEStateChange(Context context) {
        Intent intent = new Intent("ACTION_BLE_STATE_CHANGE");
        JBroadcaster.sendBroadcast(context, intent, BroadcastType.GLOBAL);
    }

    public static void notifyConnectionStateChange(Context context, BluetoothDevice device, int status, int newState) {
        Intent stateIntent = new Intent("ACTION_GATT_CONNECTION_STATE_CHANGED");
        stateIntent.putExtra("BLUETOOTH_DEVICE", device);
        stateIntent.putExtra("STATUS", status);
        stateIntent.putExtra("NEW_STATE", newState);
        JBroadcaster.sendBroadcast(context, stateIntent, BroadcastType.GLOBAL);
    }

    /**
     * Same action as the four-argument overload but with no STATUS extra, so a receiver reading
     * STATUS gets whatever default it passes to getIntExtra.
     */
    public static void notifyConnectionStateChange(Context context, BluetoothDevice device, int newState) {
        Intent stateIntent = new Intent("ACTION_GATT_CONNECTION_STATE_CHANGED");
        stateIntent.putExtra("BLUETOOTH_DEVICE", device);
        stateIntent.putExtra("NEW_STATE", newState);
        JBroadcaster.sendBroadcast(context, stateIntent, BroadcastType.GLOBAL);
    }

    public static void notifyServiceAdded(Context context, String serviceUUID) {
        Intent stateIntent = new Intent("ACTION_GATT_SERVICE_ADDED");
        stateIntent.putExtra("SERVICE_UUID", serviceUUID);
        JBroadcaster.sendBroadcast(context, stateIntent, BroadcastType.GLOBAL);
    }

    public static void notifyNotificationSent(Context context, BluetoothDevice device, int status) {
        Intent stateIntent = new Intent("ACTION_GATT_NOTIFICATION_SENT");
        stateIntent.putExtra("BLUETOOTH_DEVICE", device);
        stateIntent.putExtra("STATUS", status);
        JBroadcaster.sendBroadcast(context, stateIntent, BroadcastType.GLOBAL);
    }

    /**
     * The request id and execute flag are forwarded exactly as given; nothing here checks or
     * answers the request.
     */
    public static void notifyExecuteWrite(Context context, BluetoothDevice device, int requestID, boolean execute) {
        Intent stateIntent = new Intent("ACTION_GATT_EXECUTE_WRITE");
        stateIntent.putExtra("BLUETOOTH_DEVICE", device);
        stateIntent.putExtra("REQUEST_ID", requestID);
        stateIntent.putExtra("EXECUTE", execute);
        JBroadcaster.sendBroadcast(context, stateIntent, BroadcastType.GLOBAL);
    }


    public static void notifyMtuChanged(Context context, BluetoothDevice device, int mtu) {
        Intent stateIntent = new Intent("ACTION_GATT_MTU_CHANGED");
        stateIntent.putExtra("BLUETOOTH_DEVICE", device);
        stateIntent.putExtra("MTU", mtu);
        JBroadcaster.sendBroadcast(context, stateIntent, BroadcastType.GLOBAL);
    }


    public static void notifyAdvertiseStartSuccess(Context context) {
        Intent stateIntent = new Intent("ACTION_ADVERTISE_START_SUCCESS");
        // Unlike the GATT events, both advertising results are limited by setPackage to components
        // of this app's own package.
        stateIntent.setPackage(context.getPackageName());
        JBroadcaster.sendBroadcast(context, stateIntent, BroadcastType.GLOBAL);
    }

    public static void notifyAdvertiseStartFailure(Context context, int errorCode) {
        Intent stateIntent = new Intent("ACTION_ADVERTISE_START_FAILURE");
        stateIntent.setPackage(context.getPackageName());
        stateIntent.putExtra("ERROR_CODE", errorCode);
        JBroadcaster.sendBroadcast(context, stateIntent, BroadcastType.GLOBAL);
    }


}
