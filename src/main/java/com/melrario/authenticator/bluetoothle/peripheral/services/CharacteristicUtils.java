/*
 * Helpers for characteristics: one builds a bare BluetoothGattCharacteristic, and the other maps
 * known characteristic UUIDs from UUIDs to readable names.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services;

import android.bluetooth.BluetoothGattCharacteristic;

import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;

import java.util.UUID;

public class CharacteristicUtils {
    /**
     * Passes 0 for both properties and permissions, so the result declares no read, write or
     * notify capability and grants no access.
     */
    public static BluetoothGattCharacteristic createNotificationCharacteristic(UUID characteristicId) {
        return new BluetoothGattCharacteristic(characteristicId, 0, 0);
    }

    /**
     * A null UUID gives null, while any non-null UUID outside the nine checked constants gives the
     * string UNKNOWN_CHARACTERISTIC. Matching uses UUID.equals, so equal values match even when
     * they are different instances.
     */
    public static String getNameOfCharacteristic(UUID characteristic) {
        if (characteristic == null)
            return null;

        if (characteristic.equals(UUIDs.UUID_CHARACTERISTIC_BATTERY_LEVEL)) {
            return "Battery Level";
        } else if (characteristic.equals(UUIDs.UUID_CHARACTERISTIC_FIRMWARE_REVISION_STRING)) {
            return "Firmware Revision String";
        } else if (characteristic.equals(UUIDs.UUID_CHARACTERISTIC_MANUFACTURER_NAME_STRING)) {
            return "Manufacturer Name String";
        } else if (characteristic.equals(UUIDs.UUID_CHARACTERISTIC_MODEL_NUMBER_STRING)) {
            return "Model Number String";
        } else if (characteristic.equals(UUIDs.UUID_CHARACTERISTIC_FIDO_CONTROL_POINT)) {
            return "FIDO Control Point";
        } else if (characteristic.equals(UUIDs.UUID_CHARACTERISTIC_FIDO_CONTROL_POINT_LENGTH)) {
            return "FIDO Control Point Length";
        } else if (characteristic.equals(UUIDs.UUID_CHARACTERISTIC_FIDO_SERVICE_REVISION_BITFIELD)) {
            return "FIDO Service Revision Bitfield";
        } else if (characteristic.equals(UUIDs.UUID_CHARACTERISTIC_FIDO_SERVICE_REVISION)) {
            return "FIDO Service Revision";
        } else if (characteristic.equals(UUIDs.UUID_CHARACTERISTIC_FIDO_STATUS)) {
            return "FIDO Status";
        } else
            return "UNKNOWN_CHARACTERISTIC";
    }
}
