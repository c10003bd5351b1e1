package com.melrario.authenticator.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

/**
 * Abstract implementation of BroadcastReceiver with two types of Broadcast. <See
 * {@link BroadcastType}
 * GLOBAL registers the BroadcastReceiver with the given Context while the LOCAL uses the
 * LocalBroadcastManager. Use register and unregister to explicitly register or unregister the
 * BroadcastReceiver
 */

public abstract class JBroadcastReceiver extends BroadcastReceiver {
    // Context of Broadcasting
    private Context context;
    // contain BroadcastType of this Broadcast
    private BroadcastType broadcastType;

    /**
     * @param context       - Context ref. related to Broadcast
     * @param broadcastType - Type of Broadcast @see {@link BroadcastType}
     */
    public JBroadcastReceiver(Context context, BroadcastType broadcastType) {
        // The type is fixed here, so register and unregister always go through the same channel. A
        // receiver registered LOCAL can only be removed through LocalBroadcastManager.
        this.context        = context;
        this.broadcastType  = broadcastType;
    }

    /**
     * Register Broadcast with given BroadcastType as variants.
     */
    public void registerReceiver() {
        // Create IntentFilter for broadcast receiver
        IntentFilter filter     = new IntentFilter();
        // Get all intent filter actions this receiver listens to
        List<String> actions    = getIntentActions();

        // if given filters then process else cancel
        if (actions != null) {
            // If getIntentActions returns null, the filter has no actions and the receiver is
            // registered but matches nothing.
            for (String action : actions) {
                filter.addAction(action); // add 1 by 1 steadily to filter for broadcast
            }
        }

        // based on selected BroadcastType
        switch (broadcastType) {
            // RECEIVER_NOT_EXPORTED blocks broadcasts from other apps. The app's own and system
            // broadcasts still arrive.
            case GLOBAL:
                // register with the given context for broadcasts from this app and the system
                ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
                break;
            // LOCAL receivers only see intents sent through LocalBroadcastManager in this process,
            // never Context.sendBroadcast.
            case LOCAL:
                // register to local app priority
                LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
                break;
        }
    }

    /**
     * Unregister the Broadcast with the already set BroadcastType
     */
    public void unregisterReceiver() {
        // Based on BroadcastType do the operation with try-catch
        switch (broadcastType) {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered. Swallowing it makes a repeated or early unregister harmless.
            case GLOBAL:
                try {
                    context.unregisterReceiver(this);
                } catch (Exception ignored) {}
                break;
            case LOCAL:
                try {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                } catch (Exception ignored) {}
                break;
        }
    }

    /**
     * Returns List<String> of filter actions for broadcaster
     */
    public abstract List<String> getIntentActions();
}
