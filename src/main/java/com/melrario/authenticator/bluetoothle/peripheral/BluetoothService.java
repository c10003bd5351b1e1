/*
 * Runs the peripheral as a sticky service that forwards start and stop requests to the
 * BluetoothManager singleton and hands it to bound clients through a local binder. It promotes
 * itself to the foreground when started or unbound, and drops foreground status while bound or
 * while the app is in the foreground. mInstance points at the live service between onCreate and
 * onDestroy.
 */
package com.melrario.authenticator.bluetoothle.peripheral;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.lifecycle.LifecycleService;

import com.melrario.authenticator.app.App;
import com.melrario.authenticator.bluetoothle.peripheral.interactor.BluetoothInteractor;

import dagger.android.AndroidInjection;

public class BluetoothService extends LifecycleService {
    public static final String ACTION_START_BLE_SERVICE = "ACTION_START_BLE_SERVICE";
    public static final String ACTION_START_ADVERTISING = "ACTION_START_ADVERTISING";
    public static final String ACTION_STOP_ADVERTISING = "ACTION_STOP_ADVERTISING";

    private IBinder mBinder;

    public static BluetoothService mInstance = null;

    private BluetoothManager mBluetoothManager;

    public BluetoothService() {
    }

    @Override
    public void onCreate() {
        // Injected before super.onCreate, so fields are in place before lifecycle observers see
        // the create event.
        AndroidInjection.inject(this);
        super.onCreate();
        mInstance = this;
        mBinder = new LocalBinder();
        mBluetoothManager = BluetoothManager.getInstance();
	}

    @Override
    public void onDestroy() {
        // Cleared only if it still points to this service, so a newer instance is not wiped out.
        if (mInstance == this)
            mInstance = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        try {
            // Foreground promotion comes first and is dropped again when the app is in the
            // foreground; any failure is printed and the command is still handled.
            ForegroundServiceUtils.startServiceAsForeground(this);
            if (App.Companion.isAppForegrounded())
                stopForeground(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // START_ADVERTISING, START_BLE_SERVICE, any other action and a null intent, as after a
        // sticky restart by the system, all restart the server; only STOP_ADVERTISING stops it.
        if (intent != null) {
            final String action = intent.getAction();
            switch(action) {
                case ACTION_START_ADVERTISING:
                    mBluetoothManager.restartServer();
                    break;
                case ACTION_START_BLE_SERVICE:
                    mBluetoothManager.restartServer();
                    break;
                case ACTION_STOP_ADVERTISING:
                    mBluetoothManager.stopServer();
                    break;
                default:
                    mBluetoothManager.restartServer();
                    break;
            }
        } else {
            mBluetoothManager.restartServer();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        stopForeground(true);
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        stopForeground(true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind, which drops foreground again, when a
        // client binds later.
        ForegroundServiceUtils.startServiceAsForeground(this);
        return true;
    }


    public class LocalBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    public static void startService(Context context, String action) {
        Intent intent = new Intent(context, BluetoothService.class);
        intent.setAction(action);
        // From Android 8.0 the start goes through startForegroundService, after which the platform
        // expects the service to enter the foreground promptly; onStartCommand attempts that
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void destroyService(Context context) {
        Intent intent = new Intent(context, BluetoothService.class);
        context.stopService(intent);
    }

    public void destroyService() {
        this.stopSelf();
    }

    public BluetoothInteractor getBluetoothInteractor() {
        return mBluetoothManager;
    }
}
