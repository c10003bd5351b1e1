package com.melrario.authenticator.presentation.main;

import static com.melrario.authenticator.presentation.main.MainScreenRun.activateBusinessKey;
import static com.melrario.authenticator.presentation.main.MainScreenRun.destination;
import static com.melrario.authenticator.presentation.main.MainScreenRun.navController;
import static com.melrario.authenticator.presentation.main.MainScreenRun.showingDialog;
import static com.melrario.authenticator.presentation.main.MainScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import androidx.navigation.NavController;

import com.melrario.authenticator.R;
import com.melrario.authenticator.app.LocaleHelper;
import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.presentation.activation.ActivationActivity;

import java.util.function.Supplier;

import kotlinx.coroutines.GlobalScope;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.StandInServers;

/**
 * Each drawer row does what it names: battery optimisation, help, notification settings,
 * passkey autofill settings and shared logs open their screens; about opens the about page; the
 * language row stores the other language and recreates the screen; logout disables the key on SKM, clears the local keys
 * and goes back to activation. (The haptic feedback row is MainActivityHomeTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        // Installed before the servers start or any activity is built, so the app's key store
        // calls made during activation find a provider.
        AndroidKeyStoreProvider.install();
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void drawerRowsDoWhatTheyName() throws Exception {
        // The returned SKM token is kept for the final check that logout disabled this key on the
        // server side.
        String token = activateBusinessKey(servers, "drawer@corp.test");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Without draining, the first next() could return an activity the screen started during
        // setup instead of the battery settings intent.
        drainStarted(activity);

        activity.findViewById(R.id.cnsBatteryOptimization).performClick();
        Intent battery = next(activity);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), battery.getData());

        activity.findViewById(R.id.cnsHelp).performClick();
        Intent help = next(activity);
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("/pages/how-it-works/", help.getData().getPath());

        activity.findViewById(R.id.cnsManageNotifications).performClick();
        // This row first shows a warning dialog; the notification settings intent is only started
        // once its positive button is pressed.
        waitFor("the background service warning",
                () -> showingDialog(activity.getSupportFragmentManager()) != null);
        AlertDialog warning = showingDialog(activity.getSupportFragmentManager());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent notifications = next(activity);
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, notifications.getAction());
        assertEquals(activity.getString(R.string.foreground_service_channel_id),
                notifications.getStringExtra(Settings.EXTRA_CHANNEL_ID));

        activity.findViewById(R.id.cnsAutofillPasskeys).performClick();
        // This intent is read from the application's queue, not the activity's queue used by the
        // rows before it.
        Intent autofill = waitForIntent(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(Uri.parse("package:" + app.getPackageName()), autofill.getData());

        activity.findViewById(R.id.cnsShareLogs).performClick();
        // Share logs wraps a SEND intent in a chooser, so the checks unwrap EXTRA_INTENT and then
        // read its stream and recipient extras.
        Intent chooser = waitForIntent(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri logs = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", logs.getScheme());
        assertEquals(activity.getString(R.string.log_email_address),
                send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        NavController nav = navController(activity);
        activity.findViewById(R.id.cnsAbout).performClick();
        // About navigates inside the activity instead of starting one, so it is checked through
        // the nav controller's destination.
        waitFor("the about page", () -> destination(nav) == R.id.aboutFragment);
        assertTrue(((TextView) activity.findViewById(R.id.versionTextView)).getText().toString()
                .contains("1.71.7"));
        // Goes back to home and waits for it before the language step.
        nav.popBackStack();
        waitFor("home", () -> destination(nav) == R.id.homeFragment);

        String language = LocaleHelper.INSTANCE.getLanguage(app);
        activity.findViewById(R.id.cnsLanguage).performClick();
        // Passes once a language is stored and it differs from the earlier one; when none was
        // stored before, the hard-coded fallback stands in for the earlier value, so the wait
        // needs a different one.
        waitFor("the other language", () -> LocaleHelper.INSTANCE.getLanguage(app) != null
                && !LocaleHelper.INSTANCE.getLanguage(app).equals(language == null ? "fa" : language));
        // The controller now returns the recreated activity; the assertion proves the language
        // change replaced the instance.
        MainActivity recreated = controller.get();
        assertNotEquals(activity, recreated);
        // The recreated screen may start its own activities again, so both queues are emptied
        // before logout is clicked.
        drainStarted(recreated);

        recreated.findViewById(R.id.constraintLayoutLogoutSecurityKey).performClick();
        waitFor("the logout question", () -> showingDialog(recreated.getSupportFragmentManager()) != null);
        showingDialog(recreated.getSupportFragmentManager()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent activation = waitForIntent(() -> shadowOf(recreated).getNextStartedActivity());
        assertEquals(ActivationActivity.class.getName(), activation.getComponent().getClassName());
        assertTrue(servers.skm.isDisabled(token));
        // Reads the key table straight through the app's database; a count of zero shows the local
        // keys were cleared.
        android.database.Cursor keys = AppDatabase.Companion.getInstance(recreated, GlobalScope.INSTANCE,
                recreated.getSecureSharedPreferences()).getOpenHelper().getReadableDatabase()
                .query("SELECT id FROM security_key");
        assertEquals(0, keys.getCount());
    }

    /** Forgets what the screen started on its own (permission requests, Bluetooth). */
    private static void drainStarted(MainActivity activity) {
        // Idles the main looper first so that activities started by posted work are already queued
        // when the queues are emptied.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Each call removes one queued intent, so the loop ends when the queue is empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop
        }
    }

    /**
     * Waits for the next activity started from this activity's context; if none arrives,
     * MainScreenRun.waitFor fails with its timeout.
     */
    private static Intent next(MainActivity activity) throws InterruptedException {
        return waitForIntent(() -> shadowOf(activity).getNextStartedActivity());
    }

    private static Intent waitForIntent(Supplier<Intent> source) throws InterruptedException {
        Intent[] found = new Intent[1];
        // The one-element array keeps the intent the lambda polled, because getNextStartedActivity
        // removes it from the queue; calling source again would return the following intent or
        // null.
        waitFor("a started activity", () -> (found[0] = source.get()) != null);
        return found[0];
    }
}
