/*
 * Turns a running Service into a foreground service with a persistent notification, and creates
 * the notification channel on Android O and later. startServiceAsForeground calls
 * getNotificationManager first so the channel exists. It then builds the notification with
 * getNotification and passes it to startForeground under a fixed ID. On API N and earlier it also
 * starts DummyBluetoothService.
 */
package com.melrario.authenticator.bluetoothle.peripheral;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.melrario.authenticator.R;
import com.melrario.authenticator.presentation.splash.SplashActivity;

public class ForegroundServiceUtils {

    /**
     * Passed to startForeground, so posting again under this same ID updates the existing
     * notification instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 12345678;

    public static void startServiceAsForeground(Service service) {
        // The returned manager is discarded; the call is made for its side effect of registering
        // the channel, which must exist before startForeground posts a notification that names
        // that channel ID on O and later.
        getNotificationManager(service);
        service.startForeground(NOTIFICATION_ID, getNotification(service));
        // SDK_INT <= N means API 24 and earlier, the versions that use the compat notification
        // without a channel.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            service.startService(new Intent(service, DummyBluetoothService.class));
        }
    }

    @TargetApi(value = Build.VERSION_CODES.O)
    public static NotificationManager getNotificationManager(Service service) {
        // Creating a channel whose ID is already registered does not duplicate it, so this can run
        // on every start.
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = service.getString(R.string.foreground_service_channel_name);
            NotificationChannel channel = new NotificationChannel(service.getApplicationContext().getString(R.string.foreground_service_channel_id),
                    name, NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }
        return manager;
    }

    @TargetApi(value = Build.VERSION_CODES.O)
    private static Notification getNotification(Service service) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent notificationIntent = new Intent(service.getApplicationContext(), SplashActivity.class);
            // Tapping the notification opens SplashActivity; the request code 1 and FLAG_IMMUTABLE
            // mean the intent cannot be altered by whoever fires it.
            PendingIntent pendingIntent = PendingIntent.getActivity(service.getApplicationContext(),
                    1, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            notification = new Notification.Builder(service, service.getApplicationContext().getString(R.string.foreground_service_channel_id))
                    .setContentTitle(service.getString(R.string.title_main_notification))
                    .setContentText(service.getString(R.string.title_foreground_service_notification))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(ContextCompat.getColor(service.getApplicationContext(), R.color.logoColor))
                    .build();
        } else {
            // The pre-O path has no channel, so PRIORITY_MIN takes the place of the channel's low
            // importance; it sets no content intent, so tapping it does not open the app.
            notification = new NotificationCompat.Builder(service)
                    .setContentTitle(service.getString(R.string.title_main_notification))
                    .setContentText(service.getString(R.string.title_foreground_service_notification))
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(ContextCompat.getColor(service.getApplicationContext(), R.color.logoColor))
                    .build();
        }
        return notification;
    }
}
