/*
 * Runs a personal key through its settings screen against the running SKM server. A rename,
 * turning on proximity and a delete are each checked on the server, in the local database and on
 * screen. openSettings, text and clickAlert are package-level helpers that
 * SecurityKeySettingsOfflineTest reuses. clickAlert clears Robolectric's record of the last alert
 * after each click, so chained calls each wait for a new dialog. The test reaches settings through
 * the credentials screen, and deleting the only key ends on activation.
 */
package com.melrario.authenticator.presentation.main;

import static com.melrario.authenticator.presentation.main.MainScreenRun.destination;
import static com.melrario.authenticator.presentation.main.MainScreenRun.navController;
import static com.melrario.authenticator.presentation.main.MainScreenRun.waitFor;
import static com.melrario.authenticator.presentation.main.CredentialsTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;

import com.melrario.authenticator.R;
import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.presentation.activation.ActivationActivity;

import kotlinx.coroutines.GlobalScope;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServers;

/**
 * A personal key's settings, opened from its credentials: the licence and registration are
 * refreshed from /tokens/info, the key is renamed (/tokens/tokenPolicy; an empty name can't be
 * saved), Bluetooth proximity is turned on (/tokens/tokenPolicy/proximity), and deleting the last
 * key disables it on SKM (/tokens/disable), removes it from the phone and opens activation.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityKeySettingsTest {

    /**
     * Started once for the class and holds the accounts and key records that the assertions read
     * back.
     */
    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /**
     * The menu click only works once the credentials screen is open, so openCredentials must come
     * first; the second wait holds until llRoot is visible, which this code treats as the rows
     * having loaded.
     */
    static MainActivity openSettings(MainActivity activity) throws Exception {
        NavController nav = navController(activity);
        CredentialsTest.openCredentials(activity);
        shadowOf(activity).clickMenuItem(R.id.securityKeySettingsFragment);
        waitFor("the key's settings", () -> destination(nav) == R.id.securityKeySettingsFragment);
        waitFor("the settings rows", () -> activity.findViewById(R.id.llRoot).getVisibility() == View.VISIBLE);
        return activity;
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The dialog must be showing and not merely recorded before it is clicked; the reset
     * afterwards keeps the next call from clicking the same, already dismissed dialog.
     */
    static void clickAlert(int which) throws InterruptedException {
        waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        ShadowAlertDialog.reset();
    }

    @Test
    public void personalKeyIsRenamedGetsProximityAndIsDeleted() throws Exception {
        servers.skm.registerPersonalKey("fay@mail.test", "Fay", "Gil", "Fay's key");
        MainActivity activity = openSettings(MainScreenRun.loginPersonal(servers, "fay@mail.test"));
        // The first token is used because this user has registered exactly one key.
        String token = servers.skm.keyTokens("fay@mail.test").get(0);
        AppDatabase database = AppDatabase.Companion.getInstance(activity, GlobalScope.INSTANCE,
                activity.getSecureSharedPreferences());

        // "-" stays in the registration row until /tokens/info has answered.
        waitFor("the registration date", () -> !text(activity, R.id.textViewRegistrationDate).equals("-"));
        assertEquals("Fay's key", text(activity, R.id.textViewSecurityKeyName));
        assertEquals(View.GONE, activity.findViewById(R.id.constraintLayoutStorageLocation).getVisibility());

        activity.findViewById(R.id.constraintLayoutSecurityKeyName).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.editText);
        // A name made only of spaces must keep the save button disabled, which the next assertion
        // checks.
        name.setText("  ");
        assertFalse(rename.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        name.setText("Travel key");
        assertTrue(rename.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the new name", () -> text(activity, R.id.textViewSecurityKeyName).equals("Travel key"));
        // The new name must reach both SKM and the local security_key_config table, not only the
        // screen.
        assertEquals("Travel key", servers.skm.keyName(token));
        assertEquals(1, count(database, "SELECT COUNT(*) FROM security_key_config WHERE name = 'Travel key'"));

        CompoundButton proximity = activity.findViewById(R.id.swtProximity);
        assertFalse(proximity.isChecked());
        activity.findViewById(R.id.constraintLayoutProximity).performClick();
        // The switch is polled because it only turns on after the proximity change has been
        // handled.
        waitFor("proximity on", proximity::isChecked);
        assertTrue(servers.skm.keyProximity(token));

        // The reset drops the rename dialog from the shadow's record, so the first clickAlert
        // below waits for the delete confirmation.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.constraintLayoutDeleteSecurityKey).performClick();
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        // The delete asks for two confirmations.
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        // peekNextStartedActivity leaves the intent in place, so repeated polls do not use it up.
        waitFor("the activation screen", () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(ActivationActivity.class.getName());
        });
        assertTrue(servers.skm.isDisabled(token));
        assertTrue(activity.isFinishing());
        // Deleting the last key disables it on SKM, finishes the main screen and empties
        // security_key.
        assertEquals(0, count(database, "SELECT COUNT(*) FROM security_key"));
    }
}
