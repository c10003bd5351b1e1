/*
 * Selects which kind of Intent and PendingIntent an Action builds.
 */
package com.melrario.authenticator.notification;

public enum ActionType {
    BROADCAST,
    START_ACTIVITY,
    START_SERVICE,
}
