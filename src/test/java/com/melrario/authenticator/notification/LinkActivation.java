package com.melrario.authenticator.notification;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.presentation.main.MainScreenRun;

import java.util.function.BooleanSupplier;

import kotlinx.coroutines.GlobalScope;

import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServers;

/**
 * A business key made as its user makes it (the activation link tapped and approved), for the
 * background jobs' tests; the activation screen is closed again, so the app is in the background.
 */
public final class LinkActivation {

    private LinkActivation() {
    }

    /** Waits up to a minute (the work runs on the app's own threads and the stand-ins'). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** Activates the key the activation token names; the result is its local id. */
    public static String activate(StandInServers servers, String activationToken) throws Exception {
        MainScreenRun.approveLink(servers, activationToken).pause().stop().destroy();
        waitFor("the key in the database", () -> query("SELECT id FROM security_key") != null);
        return query("SELECT id FROM security_key");
    }

    /** The first column of the first row of a query on the app's database, or null. */
    public static String query(String sql, Object... args) {
        Context app = RuntimeEnvironment.getApplication();
        AppDatabase database = AppDatabase.Companion.getInstance(app, GlobalScope.INSTANCE,
                new SecureSharedPreferences(app));
        try (Cursor cursor = database.getOpenHelper().getReadableDatabase().query(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Closes the database singleton, which outlives Robolectric's per-test application. */
    public static void closeDatabase() throws Exception {
        java.lang.reflect.Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        AppDatabase open = (AppDatabase) instance.get(null);
        if (open != null) {
            open.close();
        }
        instance.set(null, null);
    }
}
