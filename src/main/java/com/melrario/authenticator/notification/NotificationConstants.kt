/*
 * Collects intent action strings and notification ids. Two ids are random, drawn once when the
 * object first initializes; the rest are fixed at 100 to 106.
 */
package com.melrario.authenticator.notification

object NotificationConstants {
    // Intent action
    const val ACTION_OBR = "ACTION_OBR"
    const val AUTO_FIRE_WHEN_APP_RESUMED = "AUTO_FIRE_WHEN_APP_RESUMED"
    const val ACTION_ATTENTION = "ACTION_ATTENTION"

    // Notification id
    val obrNotificationId = NotificationWrapper.generateRandomId()
    val attentionNotificationId = NotificationWrapper.generateRandomId()
    /**
     * Android replaces a posted notification that has the same id, so each fixed id must stay
     * distinct.
     */
    const val policyErrorNotificationId = 103
    const val bluetoothIsNotAvailableOnPCNotificationId = 102
    const val resetAuthenticatorNotificationId = 101
    const val needToUpgradeNotificationId = 100
    const val offlineAccessLimitationReachedNotificationId = 104
    const val passkeyNotificationId = 105
    const val DEVICE_IS_NOT_SECURE_NOTIFICATION_ID = 106
}
