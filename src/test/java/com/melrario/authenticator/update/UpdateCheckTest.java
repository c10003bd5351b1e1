package com.melrario.authenticator.update;

import static com.melrario.authenticator.notification.LinkActivation.query;
import static com.melrario.authenticator.notification.LinkActivation.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.melrario.authenticator.R;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper;
import com.melrario.authenticator.model.UpdateStatus;
import com.melrario.authenticator.notification.LinkActivation;
import com.melrario.authenticator.presentation.main.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * SKM answers 426 to an app older than it serves: the main screen records the forced update
 * and asks Play's app-update client to run it; under Robolectric Play answers unavailable, which
 * the code only logs (no dialog, no notification). The in-app review, due after five sign-ins, is
 * asked of Play's review client the same way, and is not marked shown when Play can't give it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        servers.stop();
        LinkActivation.closeDatabase();
    }

    /** The database and the app's plain preferences outlive Robolectric's per-test application. */
    @After
    public void forgetTheRun() throws Exception {
        LinkActivation.closeDatabase();
        // Clears, among other things, the sign-in count of five set by the first test, so the
        // review is not already due when the next test starts.
        SharedPreferencesHelper.INSTANCE.clearAll();
    }

    /**
     * LIKE with a trailing % matches any message starting with the prefix, so "requestForUpdate:
     * update failed" also matches a longer line that continues after it. The result is true as
     * soon as query finds one row.
     */
    private static boolean logged(String prefix) {
        return query("SELECT message FROM debug_log WHERE message LIKE ?", prefix + "%") != null;
    }

    @Test
    public void forcedUpdateAndReviewGoToPlayWhichIsUnavailable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String activation = servers.skm.createBusinessKey("hal@corp.test", "Hal", "Mo", "Corp",
                SkmServer.CREDENTIAL_STANDARD);
        LinkActivation.activate(servers, activation);
        servers.skm.setMinimumAppVersion("9.0.0", "market://details?id=" + app.getPackageName());
        // Set before the activity starts, so the review check made on the main screen already sees
        // five successful sign-ins.
        SharedPreferencesHelper.INSTANCE.setSuccessfulGetAssertionCount(5);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A new SecureSharedPreferences is made on each poll so that every check reads the flag as
        // currently stored.
        waitFor("the forced update recorded", () -> new SecureSharedPreferences(app).getIsForceUpdate());
        // The UpdateRepo singleton must hold the required status and the version SKM named.
        assertEquals(UpdateStatus.UPDATE_REQUIRED, UpdateRepo.getInstance().getUpdateStatus());
        assertEquals("9.0.0", UpdateRepo.getInstance().getUpdateVersion());
        // Either log line is accepted, because Play's unavailable answer may arrive as a failure
        // or as an availability value.
        waitFor("Play's answer to the update request", () -> logged("requestForUpdate: update failed")
                || logged("requestForUpdate: updateAvailability"));
        waitFor("Play's answer to the review request", () -> logged("initGooglePlayInAppReview: error"));

        // Play's failure must not lead to the app's own update dialog, an update notification or a
        // finish.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof UpdateHelper.UpdateAlertDialog);
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getNotification(UpdateHelper.notificationId) == null);
        assertFalse(main.isFinishing());
        assertFalse(SharedPreferencesHelper.INSTANCE.getInAppReviewAlreadyShown());
    }

    /**
     * The user turns down Play's screen for a forced update: the app asks itself, the question
     * outlives a rotation, and its Exit still closes the app.
     */
    @Test
    public void refusedForcedUpdateIsAskedAgainAfterARotation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LinkActivation.activate(servers, servers.skm.createBusinessKey("ivy@corp.test", "Ivy", "Mo",
                "Corp", SkmServer.CREDENTIAL_STANDARD));
        servers.skm.setMinimumAppVersion("9.0.0", "market://details?id=" + app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the forced update recorded", () -> new SecureSharedPreferences(app).getIsForceUpdate());

        // This is the result the activity receives when Play's update screen is cancelled, and it
        // prompts the app's own question.
        shadowOf(controller.get()).callOnActivityResult(UpdateHelper.UPDATE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        waitFor("the update question", () -> updateDialog(controller.get()) != null);
        // recreate() destroys the activity and builds a new one, so controller.get() now returns
        // the new instance. The restored fragment may create its dialog later, hence the extra
        // getDialog() check below.
        controller.recreate();
        waitFor("the update question again", () -> updateDialog(controller.get()) != null
                && updateDialog(controller.get()).getDialog() != null);

        AlertDialog dialog = (AlertDialog) updateDialog(controller.get()).getDialog();
        // The negative button must be labelled with the exit string; clicking it must then finish
        // the activity.
        assertEquals(app.getString(R.string.exit), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("the app to close", () -> controller.get().isFinishing());
    }

    /**
     * Returns the first UpdateAlertDialog that is currently added to the activity's fragment
     * manager, or null when there is none. Fragments that are no longer added are skipped.
     */
    private static UpdateHelper.UpdateAlertDialog updateDialog(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UpdateHelper.UpdateAlertDialog && fragment.isAdded()) {
                return (UpdateHelper.UpdateAlertDialog) fragment;
            }
        }
        return null;
    }
}
