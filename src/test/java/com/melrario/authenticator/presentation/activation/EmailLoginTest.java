package com.melrario.authenticator.presentation.activation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.melrario.authenticator.R;
import com.melrario.authenticator.presentation.main.MainScreenRun;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * Logging in to a business key by email: the code SKM emails is typed in, the one key SKM
 * lists for the address is approved, its information is fetched and stored.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    /**
     * Shared by the class. It is started once before the test and stopped after it.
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
     * Up to 500 tries with 20 ms sleeps; each try idles the main looper, then checks the
     * condition. On time-out it throws an AssertionError that names what was awaited.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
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
        // Returns 0 when there is no destination yet, so waits never match before the graph has
        // started.
        return current == null ? 0 : current.getId();
    }

    @Test
    public void businessKeyLoginByEmailCode() throws Exception {
        // The app's server base URL, as an earlier settings link would have stored it.
        MainScreenRun.prepare(servers);
        String email = "bob@corp.test";
        // The key is created before the activity starts, so SKM already has a key under this
        // address when the email is sent.
        servers.skm.createBusinessKey(email, "Bob", "Ray", "Corp", SkmServer.CREDENTIAL_STANDARD);
        ActivationActivity activity =
                Robolectric.buildActivity(ActivationActivity.class).setup().get();
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment)).getNavController();
        waitFor("the key type screen", () -> destination(nav) == R.id.securityKeyTypeFragment);
        // The business card leads to the email screen, createProfileFragment.
        activity.findViewById(R.id.crdBusiness).performClick();
        waitFor("the email screen", () -> destination(nav) == R.id.createProfileFragment);
        ((EditText) activity.findViewById(R.id.mailEditText)).setText(email);
        // Sending the email makes SKM record a code for the address, which lastEmailCode reads
        // back below.
        activity.findViewById(R.id.btnSendEmail).performClick();

        waitFor("the email sent screen", () -> destination(nav) == R.id.emailVerificationFragment);
        // On the email sent screen the user chooses to type the code rather than follow a link.
        activity.findViewById(R.id.btnVerifyWithCode).performClick();
        waitFor("the code screen", () -> destination(nav) == R.id.verificationWithCodeFragment);
        ((EditText) activity.findViewById(R.id.otpView)).setText(servers.skm.lastEmailCode(email));
        // Submitting the right code is expected to lead to the approval screen for the key SKM
        // lists.
        activity.findViewById(R.id.btnDone).performClick();

        waitFor("the approval screen",
                () -> destination(nav) == R.id.securityKeyActivationFragment);
        CheckBox agreement = activity.findViewById(R.id.eulaCheckbox);
        // The agreement must be ticked before the approve click.
        agreement.setChecked(true);
        activity.findViewById(R.id.activationApproveButton).performClick();

        waitFor("the congratulations screen",
                () -> destination(nav) == R.id.congratulationsFragment);
        assertEquals(R.id.congratulationsFragment, destination(nav));
    }
}
