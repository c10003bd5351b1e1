package com.melrario.authenticator.broadcast;

/**
 * Type of BroadcastReceiver to use.
 */

public enum BroadcastType {
    /**
     * @see - ContextCompat
     */
    GLOBAL,
    /**
     * @see - LocalBroadCastManager
     */
    LOCAL
}
