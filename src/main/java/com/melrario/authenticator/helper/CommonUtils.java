/*
 * Android helpers that check whether a service class is running, vibrate the device, dump a Bundle
 * as text and copy a JSONObject into a Bundle, recursing into nested objects.
 */
package com.melrario.authenticator.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.melrario.authenticator.app.logger.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Compares the fully qualified class name with each running service that ActivityManager
        // reports; Integer.MAX_VALUE lifts the cap on how many are returned.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    public static void vibratePhone(Context context) {
        Logger.d(6, "vibratePhone: ");
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 and up take a VibrationEffect, while older devices use the plain duration call;
        // both vibrate for 100 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(100);
        }
    }

    public static String bundle2string(Bundle bundle) {
        if (bundle == null)
            return "{}";
        String string = "{";
        // Builds text such as {a => 1;b => x;}, one entry per key; a null bundle gives {}.
        for (String key : bundle.keySet())
            string += key + " => " + bundle.get(key) + ";";
        string += "}";
        return string;
    }
    public static Bundle convertJsonToBundle(JSONObject jsonObject) {

        Bundle bundle = new Bundle();

        try {
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object value = jsonObject.get(key);

                // Maps each JSON value to the matching typed Bundle entry, and a nested JSONObject
                // recurses into a child bundle.
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof JSONObject) {
                    bundle.putBundle(key, convertJsonToBundle((JSONObject) value));
                } else if (value instanceof Float) {
                    bundle.putFloat(key, (Float) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else {
                    // Any other value type, such as a JSONArray, is stored as its simple class
                    // name, for example the string JSONArray, and not its contents.
                    bundle.putString(key, value.getClass().getSimpleName());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bundle;
    }
}
