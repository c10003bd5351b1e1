package com.melrario.authenticator.bluetoothle.peripheral;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started beside BluetoothService on API 24 and below. It takes the same foreground notification
 * id and then leaves the foreground with removal, which takes the shared notification away while
 * BluetoothService stays in the foreground; then it stops itself.
 */
public class DummyBluetoothService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(ForegroundServiceUtils.NOTIFICATION_ID, new Notification());
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
