/*
 * Relays the result of a request to start BLE advertising: a failure is logged as an error with
 * its code, and a success is logged as a debug entry. Each result is then forwarded to
 * BluetoothBroadcaster along with the application context.
 */
package com.melrario.authenticator.bluetoothle.peripheral.scanning;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;

import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.bluetoothle.peripheral.BluetoothBroadcaster;

public class AdvertiseCallbackImpl extends AdvertiseCallback {
    @Override
    public void onStartFailure(int errorCode) {
        Logger.e(6, "onStartFailure: start advertising failed. errorCode: " + errorCode);
        // The errorCode is passed on unchanged, so the receiver gets the platform's advertise
        // failure code as is.
        BluetoothBroadcaster.notifyAdvertiseStartFailure(App.getAppContext(), errorCode);
    }

    @Override
    public void onStartSuccess(AdvertiseSettings settingsInEffect) {
        Logger.d(6, "onStartSuccess: start advertising");
        BluetoothBroadcaster.notifyAdvertiseStartSuccess(App.getAppContext());
    }
}
