package com.melrario.authenticator.lockscreen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.view.WindowManager;

/**
 * Keyguard and screen helpers for the consent flows that run while the phone may be locked.
 */
public class LockScreenUtils {

    /**
     * How long a notification keeps the screen on.
     */
    private static final long WAKE_TIMEOUT_MILLIS = 10_000L;

    private static final String WAKE_LOCK_TAG = "authenticator:LockScreenUtils";

    /**
     * True while the keyguard is shown, whether or not a PIN, pattern or password protects it.
     */
    public static boolean isDeviceLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /**
     * True when a PIN, pattern or password (or a SIM lock) protects the device; user verification
     * relies on it.
     */
    public static boolean isDeviceSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isDeviceSecure();
    }

    /**
     * Shows the activity over the keyguard, turns the screen on and asks the system to dismiss the
     * keyguard, which prompts for the credential on a secure device.
     */
    public static void requestUnlockDeviceWithFlags(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            keyguardManager.requestDismissKeyguard(activity, null);
        }
    }

    /**
     * Turns the screen on for a short while, so a notification posted while the phone sleeps is
     * seen. Nothing happens when the screen is already on.
     */
    public static void awakeDevice(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null || powerManager.isInteractive()) {
            return;
        }
        @SuppressWarnings("deprecation")
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, WAKE_LOCK_TAG);
        wakeLock.acquire(WAKE_TIMEOUT_MILLIS);
    }
}
