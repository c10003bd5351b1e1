/*
 * Stand-in for the device's push service as Firebase Cloud Messaging's client reaches it (Google Play
 * services issues the registration token; FirebaseInitProvider starts FirebaseApp from the build's
 * google-services values). Robolectric has neither: install() starts FirebaseApp with stand-in
 * options, and StandInPushRegistrar gives FirebaseMessaging a token this stand-in issues and keeps
 * (in the app's preferences), through the instance-id interop that FirebaseMessaging.getToken()
 * reads. Messages are delivered to the app's FirebaseMessagingService by the run itself.
 */
package stubs.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.security.SecureRandom;
import java.util.UUID;

public final class StandInPush {

    private static final String PREFERENCES = "stand_in_push";

    private StandInPush() {
    }

    /**
     * Starts the default FirebaseApp, as FirebaseInitProvider does on a device; again when an
     * earlier run in this JVM left one for another application object.
     */
    public static synchronized void install(Context context) {
        Context application = context.getApplicationContext();
        for (FirebaseApp app : FirebaseApp.getApps(application)) {
            if (FirebaseApp.DEFAULT_APP_NAME.equals(app.getName())) {
                if (app.getApplicationContext() == application) {
                    return;
                }
                app.delete();
            }
        }
        FirebaseApp.initializeApp(application, new FirebaseOptions.Builder()
                .setApplicationId("1:000000000000:android:0000000000000000")
                .setProjectId("stand-in")
                .setApiKey("stand-in")
                .setGcmSenderId("000000000000")
                .build());
    }

    /** The registration token the push service gave this app install (made on first use). */
    static synchronized String token(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            byte[] random = new byte[32];
            new SecureRandom().nextBytes(random);
            token = id(context) + ":" + Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }

    /** The installation id the token is issued to. */
    static synchronized String id(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            preferences.edit().putString("id", id).apply();
        }
        return id;
    }

    /** Forgets the token, as deleting it at the push service does; the next read makes a new one. */
    static synchronized void deleteToken(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove("token").apply();
    }
}
