package com.melrario.authenticator.notification;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.melrario.authenticator.R;
import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.presentation.activation.ActivationActivity;

import java.util.function.BooleanSupplier;

import kotlinx.coroutines.GlobalScope;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    private static int destination(NavController navController) {
        NavDestination current = navController.getCurrentDestination();
        return current == null ? 0 : current.getId();
    }

    /** Activates the key the activation token names; the result is its local id. */
    public static String activate(StandInServers servers, String activationToken) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Global.putString(app.getContentResolver(), Settings.Global.DEVICE_NAME, "Test phone");
        new SecureSharedPreferences(app).storeServerBaseUrl(servers.baseDomain());
        Intent intent = new Intent(app, ActivationActivity.class)
                .putExtra("EXTRA_TAPPED_LINK", servers.activationLink(activationToken));
        ActivityController<ActivationActivity> controller =
                Robolectric.buildActivity(ActivationActivity.class, intent).setup();
        ActivationActivity activity = controller.get();
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment)).getNavController();
        waitFor("the approval screen", () -> destination(nav) == R.id.securityKeyActivationFragment);
        ((CheckBox) activity.findViewById(R.id.eulaCheckbox)).setChecked(true);
        activity.findViewById(R.id.activationApproveButton).performClick();
        waitFor("the congratulations screen", () -> destination(nav) == R.id.congratulationsFragment);
        controller.pause().stop().destroy();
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
