/*
 * Checks two refusals in the personal key registration, reusing RegisterPersonalKeyTest's waitFor,
 * destination and toCodeScreen, and MainScreenRun's prepare and showingDialog. With an empty
 * address but both names filled, the send button stays disabled and the profile screen stays
 * current. With a wrong six-digit code, a refusal dialog shows, the code screen stays current,
 * SKM's code is unchanged and no key exists.
 */
package com.melrario.authenticator.presentation.activation;

import static com.melrario.authenticator.presentation.activation.RegisterPersonalKeyTest.destination;
import static com.melrario.authenticator.presentation.activation.RegisterPersonalKeyTest.toCodeScreen;
import static com.melrario.authenticator.presentation.activation.RegisterPersonalKeyTest.waitFor;
import static com.melrario.authenticator.presentation.main.MainScreenRun.prepare;
import static com.melrario.authenticator.presentation.main.MainScreenRun.showingDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.melrario.authenticator.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServers;

/** The personal registration's refusals: no address, and a wrong emailed code. */
@RunWith(RobolectricTestRunner.class)
public class PersonalKeyRefusalsTest {

    /**
     * One instance serves both tests; it is started before the first and stopped after the last.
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

    @Test
    public void emptyEmailCannotBeSent() throws Exception {
        // MainScreenRun.prepare runs before the activity is built.
        prepare(servers);
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment)).getNavController();
        waitFor("the key type screen", () -> destination(nav) == R.id.securityKeyTypeFragment);
        // The personal card leads to the profile screen, where names and address are typed.
        activity.findViewById(R.id.crdPersonal).performClick();
        waitFor("the profile screen", () -> destination(nav) == R.id.createProfileFragment);
        ((EditText) activity.findViewById(R.id.mailEditText)).setText("");
        ((EditText) activity.findViewById(R.id.edtFirstName)).setText("Dana");
        ((EditText) activity.findViewById(R.id.edtLastName)).setText("Kerr");

        // Both names are filled, so only the empty address can be keeping the send button
        // disabled.
        assertFalse(activity.findViewById(R.id.btnSendEmail).isEnabled());
        // With the button disabled nothing is sent and the profile screen stays current.
        assertEquals(R.id.createProfileFragment, destination(nav));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        prepare(servers);
        String email = "eli@mail.test";
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // toCodeScreen sends the address and stops on the code screen, so SKM has recorded a code
        // for it.
        NavController nav = toCodeScreen(servers, activity, email);
        // The code is read before the wrong attempt so the test can check afterwards that the
        // attempt left it unchanged.
        String code = servers.skm.lastEmailCode(email);
        // SKM's codes have no leading zero.
        ((EditText) activity.findViewById(R.id.otpView)).setText("000000");
        // The button is enabled for this six-digit input, so the click reaches the code check
        // instead of being blocked by the field.
        assertTrue(activity.findViewById(R.id.btnDone).isEnabled());
        activity.findViewById(R.id.btnDone).performClick();

        // Polls until showingDialog finds a dialog in the activity's fragment manager, then reads
        // its message text.
        waitFor("the refusal", () -> showingDialog(activity.getSupportFragmentManager()) != null);
        AlertDialog refusal = showingDialog(activity.getSupportFragmentManager());
        assertEquals("The code is not correct.",
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        // A refusal leaves the user on the code screen to try again.
        assertEquals(R.id.verificationWithCodeFragment, destination(nav));
        // The code SKM sent still holds; no key was made.
        assertEquals(code, servers.skm.lastEmailCode(email));
        assertTrue(servers.skm.keyTokens(email).isEmpty());
    }
}
