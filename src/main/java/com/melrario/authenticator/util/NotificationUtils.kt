package com.melrario.authenticator.util

import android.app.NotificationManager
import android.content.Context

object NotificationUtils {

    /**
     * False when notifications are off for the app or the channel is blocked; a channel not
     * created yet counts as enabled, since it is created on first use.
     */
    @JvmStatic
    fun isNotificationChannelEnabled(context: Context, channelId: String): Boolean {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!notificationManager.areNotificationsEnabled()) return false
        val channel = notificationManager.getNotificationChannel(channelId) ?: return true
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }
}
