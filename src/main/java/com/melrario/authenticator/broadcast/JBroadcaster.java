package com.melrario.authenticator.broadcast;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melrario.authenticator.app.logger.Logger;

/**
 * Broadcaster for global and local broadcasts, providing a single responsible method
 */

public class JBroadcaster {

    /**
     * Send broadcast globally or locally depending on the BroadcastType.
     *
     * @param context       - Source context of the broadcaster
     * @param intent        - Intent to broadcast
     * @param broadcastType - Type of Broadcast @see {@link BroadcastType}
     */
    public static void sendBroadcast(Context context, Intent intent, BroadcastType broadcastType) {
        // The sender's type must match the receiver's. A GLOBAL send never reaches LOCAL
        // receivers, and a LOCAL send never reaches GLOBAL ones.
        switch (broadcastType) {
            case GLOBAL:
                try {
                    context.sendBroadcast(intent);
                    // This only means the dispatch call returned, not that any receiver matched.
                    Logger.d(6,
                            String.format("sendBroadcast: Successful broadcast - Source Action: #%s", intent.getAction()));
                } catch (Exception e) {
                    // Failures are only logged, never rethrown, so callers get no signal that the
                    // send failed.
                    Logger.e(6, String.format("sendBroadcast: Error with broadcast - Source Action: #%s",
                            intent.getAction()),
                            e);
                }
                break;
            case LOCAL:
                try {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    Logger.d(6,
                            String.format("sendBroadcast: Successful broadcast - Source Action: #%s", intent.getAction()));
                } catch (Exception e) {
                    Logger.e(6, String.format("sendBroadcast: Error with broadcast - Source Action: #%s",
                            intent.getAction()),
                            e);
                }
                break;
        }
    }
}
