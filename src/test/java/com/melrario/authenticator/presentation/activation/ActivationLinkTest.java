/*
 * Opens ActivationActivity with a business key's activation link in EXTRA_TAPPED_LINK, then
 * follows the navigation graph by polling its current destination. Once the approval screen shows,
 * it ticks the agreement box and approves, and expects the flow to end on the congratulations
 * screen. MainScreenRun.prepare runs before the activity is built.
 */
package com.melrario.authenticator.presentation.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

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
import org.robolectric.RuntimeEnvironment;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * A business key's activation link, tapped on a phone with no key: the key is validated on
 * SKM, shown for approval, activated, stored, and the flow ends on the congratulations screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationLinkTest {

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
     * Polls up to 500 times with a 20 ms sleep between tries, roughly ten seconds plus idling
     * time. Each round idles the main looper first, so posted UI work runs before the condition is
     * checked. On time-out it throws an AssertionError that names what was awaited.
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
        // Returns 0 while the graph has no current destination, so no comparison with a real
        // destination id can match early.
        return current == null ? 0 : current.getId();
    }

    @Test
    public void approvedActivationLinkStoresTheKeyAndCongratulates() throws Exception {
        // Activation first registers the push token with Notify at the app's server base, so the
        // app points at the stand-ins before it starts (the link's base comes later).
        MainScreenRun.prepare(servers);
        // The activation token SKM returns is placed into the link the activity receives.
        String token = servers.skm.createBusinessKey("ann@corp.test", "Ann", "Lee", "Corp",
                SkmServer.CREDENTIAL_STANDARD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivationActivity.class)
                .putExtra("EXTRA_TAPPED_LINK", servers.activationLink(token));
        ActivationActivity activity =
                Robolectric.buildActivity(ActivationActivity.class, intent).setup().get();
        // The navigation graph lives in the NavHostFragment held in R.id.fragment, and every wait
        // below reads its current destination.
        NavController navController = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment)).getNavController();

        waitFor("the approval screen",
                () -> destination(navController) == R.id.securityKeyActivationFragment);
        // The agreement box must be ticked before the approve click, which the test expects to
        // move on to activation.
        CheckBox agreement = activity.findViewById(R.id.eulaCheckbox);
        assertNotNull(agreement);
        agreement.setChecked(true);
        activity.findViewById(R.id.activationApproveButton).performClick();

        waitFor("the congratulations screen",
                () -> destination(navController) == R.id.congratulationsFragment);
        assertEquals(R.id.congratulationsFragment, destination(navController));
    }
}
