/*
 * Turns system adapter state broadcasts into the two BluetoothStateCallbacks calls, registering
 * through the JBroadcastReceiver base for ACTION_STATE_CHANGED only.
 */
package com.melrario.authenticator.bluetoothle.peripheral;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.broadcast.BroadcastType;
import com.melrario.authenticator.broadcast.JBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public class BluetoothStateReceiver extends JBroadcastReceiver {

    private final BluetoothStateCallbacks bluetoothStateCallbacks;

    public BluetoothStateReceiver(Context context, BroadcastType broadcastType, BluetoothStateCallbacks bluetoothStateCallbacks) {
        super(context, broadcastType);
        this.bluetoothStateCallbacks = bluetoothStateCallbacks;
    }

    @Override
    public List<String> getIntentActions() {
        List<String> actions = new ArrayList<>();
        actions.add(BluetoothAdapter.ACTION_STATE_CHANGED);
        return actions;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();

        // getIntentActions lists only this action, so other intents are not expected here.
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing EXTRA_STATE falls back to ERROR, which reaches the default branch and is
            // ignored.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                case BluetoothAdapter.STATE_TURNING_ON:
                    Logger.d(6, "onReceive: Bluetooth state: STATE_TURNING_ON");
                    break;
                // STATE_ON is the only state that triggers a start; BluetoothManager then still
                // checks permissions and requirements.
                case BluetoothAdapter.STATE_ON:
                    Logger.d(6, "onReceive: Bluetooth state: STATE_ON");
                    bluetoothStateCallbacks.onBluetoothTurnedOn();
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Logger.d(6, "onReceive: Bluetooth state: STATE_TURNING_OFF");
                    // The off callback fires on TURNING_OFF, while the adapter is still shutting
                    // down, rather than on STATE_OFF; STATE_TURNING_ON and STATE_OFF are only
                    // logged.
                    bluetoothStateCallbacks.onBluetoothTurnedOff();
                    break;
                case BluetoothAdapter.STATE_OFF:
                    Logger.d(6, "onReceive: Bluetooth state: STATE_OFF");
                    break;
                default:
                    break;
            }
        }

    }
}
