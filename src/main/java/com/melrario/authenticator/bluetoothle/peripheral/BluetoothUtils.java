/*
 * Answers four yes/no questions about the device's Bluetooth support, each by looking up the
 * system BluetoothManager and its adapter afresh on every call.
 */
package com.melrario.authenticator.bluetoothle.peripheral;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

public class BluetoothUtils {


/**
 * False when either the BLUETOOTH_SERVICE lookup or its adapter is null; true otherwise, whether
 * or not Bluetooth is switched on.
 */
public static boolean isBluetoothHardwareAvailable(Context context) {
    final android.bluetooth.BluetoothManager bluetoothManager = (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    if (bluetoothManager == null) {
        return false;
    }

    final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
    if (bluetoothAdapter == null) {
        return false;
    }
    return true;
}

/**
 * Reads only the PackageManager BLUETOOTH_LE feature flag; the adapter is not consulted.
 */
public static boolean isBluetoothLeFeatureAvailable(Context context) {
    final PackageManager pm = context.getPackageManager();
    if (pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
        return true;
    }
    return false;
}

public static boolean isPeripheralSupported(Context context) {
    boolean result = false;
    final android.bluetooth.BluetoothManager bluetoothManager = (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    if (bluetoothManager != null) {
        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter != null) {
            // Either multiple-advertisement support or a non-null LE advertiser counts as
            // peripheral capable; a null manager or adapter gives false.
            if (bluetoothAdapter.isMultipleAdvertisementSupported() || bluetoothAdapter.getBluetoothLeAdvertiser() != null) {
                result = true;
            }
        }
    }
    return result;
}

/**
 * A null manager or adapter counts as disabled, the same as an adapter whose isEnabled is false.
 */
public static boolean isBluetoothEnabled(Context context) {
    final android.bluetooth.BluetoothManager bluetoothManager = (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    if (bluetoothManager == null) {
        return false;
    }

    final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
    if (bluetoothAdapter == null) {
        return false;
    }

    if (!bluetoothAdapter.isEnabled()) {
        return false;
    }
    return true;
}


}
