/*
 * Turns the system's providers-changed broadcast into one on/off signal. getIntentActions gives
 * the JBroadcastReceiver base the single action to listen for. Each matching broadcast reads both
 * providers again and calls exactly one of the two LocationStateCallbacks methods.
 */
package com.melrario.authenticator.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.broadcast.BroadcastType;
import com.melrario.authenticator.broadcast.JBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for location provider changes and maps them onto LocationStateCallbacks: on when GPS or
 * the network provider is enabled, off otherwise.
 */
public class LocationStateReceiver extends JBroadcastReceiver {

    private final LocationStateCallbacks locationStateCallbacks;

    public LocationStateReceiver(Context context, BroadcastType broadcastType, LocationStateCallbacks locationStateCallbacks) {
        super(context, broadcastType);
        this.locationStateCallbacks = locationStateCallbacks;
    }

    @Override
    public List<String> getIntentActions() {
        List<String> actions = new ArrayList<>();
        actions.add(LocationManager.PROVIDERS_CHANGED_ACTION);
        return actions;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored and triggers no callback.
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Location counts as on when either provider is enabled. For example, GPS off with
            // network on still gives enabled = true and onLocationTurnedOn.
            boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Logger.d(6, "onReceive: location enabled: " + enabled);
            // The previous state is not remembered, so every broadcast reports the current state.
            // Toggling GPS while the network provider stays on reports on each time.
            if (enabled) {
                locationStateCallbacks.onLocationTurnedOn();
            } else {
                locationStateCallbacks.onLocationTurnedOff();
            }
        }
    }
}
