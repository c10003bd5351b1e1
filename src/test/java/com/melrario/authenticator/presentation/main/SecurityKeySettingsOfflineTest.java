/*
 * Runs a business key's settings screen first with SKM running and then with SKM stopped. While
 * SKM is up, the test checks the licence rows filled from /tokens/info and the personal-only rows
 * being hidden. It then stops the servers in the middle of the test, so a rename and a delete both
 * fail with the network message. The key's name and its row in security_key must stay as they
 * were. Because the servers may already be stopped by the end, the shutdown step tolerates a null
 * reference.
 */
package com.melrario.authenticator.presentation.main;

import static com.melrario.authenticator.presentation.main.MainScreenRun.waitFor;
import static com.melrario.authenticator.presentation.main.CredentialsTest.count;
import static com.melrario.authenticator.presentation.main.SecurityKeySettingsTest.clickAlert;
import static com.melrario.authenticator.presentation.main.SecurityKeySettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.melrario.authenticator.R;
import com.melrario.authenticator.data.source.local.AppDatabase;

import kotlinx.coroutines.GlobalScope;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * Key settings with a business key: the licence SKM reports (/tokens/info) is shown, the personal-only rows
 * are hidden, and when SKM can't be reached a rename or a delete shows the network message and
 * leaves the key as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityKeySettingsOfflineTest {

    /**
     * Set to null by the test once it has stopped the servers itself, which is what stopServers
     * checks for.
     */
    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        // The null check stops the servers from being stopped twice after the test has already
        // done it.
        if (servers != null) servers.stop();
    }

    @Test
    public void businessKeyShowsItsLicenceAndKeepsItsDataWhenSkmIsUnreachable() throws Exception {
        String activation = servers.skm.createBusinessKey("gus@corp.test", "Gus", "Hu", "Corp",
                SkmServer.CREDENTIAL_STANDARD);
        MainActivity activity = SecurityKeySettingsTest.openSettings(MainScreenRun.activateByLink(servers, activation));
        // "-" is the row's text before /tokens/info has answered, so a different value means the
        // licence has loaded.
        waitFor("the licence expiry", () -> !text(activity, R.id.textViewExpiryDate).equals("-"));
        assertEquals("Standard", text(activity, R.id.textViewLicenseType));
        assertEquals(View.GONE, activity.findViewById(R.id.constraintLayoutProximity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.constraintLayoutStorageLocation).getVisibility());
        // The current name is recorded while SKM is still up, to compare with after the failed
        // rename.
        String name = text(activity, R.id.textViewSecurityKeyName);

        // Stopping the servers here makes every later SKM call fail, which drives the rename and
        // the delete into their network error paths.
        servers.stop();
        servers = null;
        // Clearing the shadow's record of the last alert means that the wait below only passes
        // once a new alert, the network message, has been shown.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.constraintLayoutSecurityKeyName).performClick();
        // getLatestDialog is used rather than ShadowAlertDialog, since the rename dialog is an
        // androidx AlertDialog.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.editText)).setText("Other name");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the network message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.message_network_unavailable),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        // The displayed name is unchanged, so the failed rename was not applied locally.
        assertEquals(name, text(activity, R.id.textViewSecurityKeyName));

        activity.findViewById(R.id.constraintLayoutDeleteSecurityKey).performClick();
        // The delete asks for two confirmations, and clickAlert accepts each of them in turn.
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        // This wait checks the message as well as the dialog, because the second confirmation may
        // still be the latest alert right after the click.
        waitFor("the network message", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && activity.getString(R.string.message_network_unavailable).equals(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AppDatabase database = AppDatabase.Companion.getInstance(activity, GlobalScope.INSTANCE,
                activity.getSecureSharedPreferences());
        // The key's row is still there after the failed delete.
        assertEquals(1, count(database, "SELECT COUNT(*) FROM security_key"));
        // The activity stays open, so a failed delete does not route the user away.
        assertFalse(activity.isFinishing());
    }
}
