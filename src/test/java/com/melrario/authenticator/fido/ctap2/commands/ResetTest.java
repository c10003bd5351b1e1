/*
 * Registers one credential, then sends authenticatorReset and confirms it through the user
 * interface. The reset raises a notification whose intent opens the main activity's dialog, and
 * the test clicks the dialog's positive button. After the reset, the credential, relying party and
 * user rows are gone, and the PIN row is back to no PIN with 8 retries. The security key row
 * remains, and the credential's AndroidKeyStore alias is removed.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import static com.melrario.authenticator.fido.CtapClient.approvePresence;
import static com.melrario.authenticator.fido.CtapClient.count;
import static com.melrario.authenticator.fido.CtapClient.random;
import static com.melrario.authenticator.fido.CtapClient.row;
import static com.melrario.authenticator.fido.CtapClient.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.melrario.authenticator.fido.Constants;
import com.melrario.authenticator.fido.CtapClient;
import com.melrario.authenticator.fido.Interfaces;
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog;
import com.melrario.authenticator.presentation.main.MainActivity;

import java.security.KeyStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * authenticatorReset, confirmed by the user on the reset prompt, deletes the credentials,
 * relying parties, users and their keys and sets the PIN rows back to their defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetTest {

    /**
     * Started once for the class and shared by its single test.
     */
    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        // The interface mode is a static global; setting it back to NONE keeps it from leaking
        // into later test classes.
        Constants.INTERFACE = Interfaces.NONE;
        servers.stop();
    }

    @Test
    public void confirmedResetDeletesTheCredentialsAndTheirKeys() throws Exception {
        CtapClient.activate(servers, servers.skm.createBusinessKey("di@corp.test", "Di", "Eve", "Corp",
                SkmServer.CREDENTIAL_STANDARD));
        Constants.INTERFACE = Interfaces.HYBRID_TRANSPORT;
        CtapClient.Pending registration = send(0x01,
                CtapClient.makeCredential(random(32), "example.com", random(16), "di", null));
        approvePresence();
        // Reading the result waits for the registration to finish before the key alias is looked
        // up.
        registration.map();
        String alias = row("SELECT key_alias FROM fido2_credential")[0];
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // The credential's private key lives in AndroidKeyStore under the alias stored with the
        // credential.
        assertTrue(keyStore.containsAlias(alias));

        // 0x07 is authenticatorReset, which takes no parameters.
        CtapClient.Pending reset = send(0x07, null);
        confirmReset();

        // The status is read only after confirmReset has answered the prompt.
        assertEquals(0, reset.status());
        // Deletion is polled, because the rows may go after the status has returned.
        CtapClient.waitFor("the rows deleted", () -> count("SELECT count(*) FROM fido2_credential") == 0
                && count("SELECT count(*) FROM fido2_rp") == 0 && count("SELECT count(*) FROM fido2_user") == 0
                && count("SELECT count(*) FROM client_pin WHERE pin IS NULL AND remaining_retries = 8") == 1);
        // The security key itself survives the reset, so one row remains.
        assertEquals(1, count("SELECT count(*) FROM security_key"));
        keyStore.load(null);
        assertFalse(keyStore.containsAlias(alias));
    }

    /** The reset notification opens the main screen's reset dialog; the user confirms. */
    private static void confirmReset() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A one-element array lets the lambda hand out the intent it finds, since lambdas can only
        // capture effectively final locals.
        Intent[] prompt = new Intent[1];
        CtapClient.waitFor("the reset prompt", () -> {
            // Only notifications with a content intent are checked; the prompt is the one whose
            // saved intent has the action RESET_AUTHENTICATOR.
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                if (notification.contentIntent != null) {
                    Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
                    if ("RESET_AUTHENTICATOR".equals(intent.getAction())) {
                        prompt[0] = intent;
                        return true;
                    }
                }
            }
            return false;
        });
        // setup moves the activity through create, start and resume with the prompt's intent,
        // which should lead it to show the reset dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, prompt[0]).setup().get();
        CtapClient.waitFor("the reset dialog", () -> {
            // Polls the activity's fragments for a FragmentAlertDialog that is showing and clicks
            // its positive button; returning true ends the wait.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof FragmentAlertDialog) {
                    AlertDialog dialog = (AlertDialog) ((FragmentAlertDialog) fragment).getDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                        return true;
                    }
                }
            }
            return false;
        });
    }
}
