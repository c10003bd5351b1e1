package com.melrario.authenticator.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

public class AndroidUDID {
    /**
     * The device's ANDROID_ID (per app signing key and user since Android 8.0); null if unset.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
