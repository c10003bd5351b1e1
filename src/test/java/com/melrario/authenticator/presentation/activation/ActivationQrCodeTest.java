package com.melrario.authenticator.presentation.activation;

import static com.melrario.authenticator.presentation.main.MainScreenRun.qrImage;
import static com.melrario.authenticator.presentation.main.MainScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.melrario.authenticator.R;
import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.presentation.main.MainScreenRun;

import kotlinx.coroutines.GlobalScope;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.camera.StandInCamera;
import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * A business key's activation QR code scanned from the key type screen: SKM validates it, the
 * workspace and user are shown for approval, the key is activated and stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationQrCodeTest {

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

    private static int destination(NavController navController) {
        NavDestination current = navController.getCurrentDestination();
        // Returns 0 while there is no current destination, which never equals a real destination
        // id.
        return current == null ? 0 : current.getId();
    }

    /** From the key type screen, scans the activation QR code of the key; ends on the approval screen. */
    private static ActivationActivity scan(String activationToken) throws Exception {
        // Activation first registers the push token with Notify at the app's server base, so the
        // app points at the stand-ins before it starts (the link's base comes later).
        MainScreenRun.prepare(servers);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ActivationActivity> controller =
                Robolectric.buildActivity(ActivationActivity.class).setup();
        ActivationActivity activity = controller.get();
        NavController nav = navController(activity);
        waitFor("the key type screen", () -> destination(nav) == R.id.securityKeyTypeFragment);
        activity.findViewById(R.id.cnsScanQRCode).performClick();
        // Waits for both the scanner destination and an open camera, so the QR image is only shown
        // once something is reading it.
        waitFor("the scanner", () -> destination(nav) == R.id.scanQRFragment && StandInCamera.isOpen());

        StandInCamera.show(qrImage(servers.activationLink(activationToken)));
        // A one-element array lets the lambda keep the intent it polled, since each call to
        // getNextStartedActivity takes that intent off the list.
        Intent[] link = new Intent[1];
        waitFor("the link opened", () -> (link[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Clears the shown image once the link has opened.
        StandInCamera.show(null);
        // ActivationActivity is singleTask: the scanned link comes back to it as a new intent.
        assertEquals(ActivationActivity.class.getName(), link[0].getComponent().getClassName());
        // newIntent delivers the link to the already running activity instance rather than
        // building a new one.
        controller.newIntent(link[0]);
        waitFor("the approval screen", () -> destination(nav) == R.id.securityKeyActivationFragment);
        return activity;
    }

    /**
     * Reads the NavController from the NavHostFragment held in R.id.fragment.
     */
    private static NavController navController(ActivationActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment)).getNavController();
    }

    @Test
    public void scannedActivationQrCodeActivatesTheKey() throws Exception {
        String email = "gil@corp.test";
        String token = servers.skm.createBusinessKey(email, "Gil", "Moss", "Corp",
                SkmServer.CREDENTIAL_STANDARD);
        ActivationActivity activity = scan(token);
        NavController nav = navController(activity);
        // The approval screen shows the workspace name, and a greeting built from the first and
        // last name joined by a space.
        assertEquals("Corp", ((TextView) activity.findViewById(R.id.workSpaceInfo)).getText().toString());
        assertEquals(activity.getString(R.string.hi_user, "Gil Moss"),
                ((TextView) activity.findViewById(R.id.tokenInfo)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.eulaCheckbox)).setChecked(true);
        activity.findViewById(R.id.activationApproveButton).performClick();

        // After approval the test expects exactly one token for the address on SKM and exactly one
        // stored key.
        waitFor("the congratulations screen", () -> destination(nav) == R.id.congratulationsFragment);
        assertEquals(1, servers.skm.keyTokens(email).size());
        // Opens the app's database through its companion getInstance with GlobalScope and a new
        // SecureSharedPreferences, so the stored row can be queried directly.
        AppDatabase database = AppDatabase.Companion.getInstance(activity, GlobalScope.INSTANCE,
                new SecureSharedPreferences(activity));
        // try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor key = database.getOpenHelper().getReadableDatabase()
                .query("SELECT token, email FROM security_key")) {
            assertEquals(1, key.getCount());
            key.moveToFirst();
            // Column 0 is the stored token, which must equal SKM's single token; column 1 is the
            // email.
            assertEquals(servers.skm.keyTokens(email).get(0), key.getString(0));
            assertEquals(email, key.getString(1));
        }
    }

    @Test
    public void deniedActivationQrCodeLeavesTheKeyInactive() throws Exception {
        String email = "hal@corp.test";
        String token = servers.skm.createBusinessKey(email, "Hal", "Ott", "Corp",
                SkmServer.CREDENTIAL_STANDARD);
        ActivationActivity activity = scan(token);
        NavController nav = navController(activity);
        // Deny needs no agreement tick. The test expects it to return to the key type screen
        // without activating anything.
        activity.findViewById(R.id.activationDenyButton).performClick();

        waitFor("the key type screen", () -> destination(nav) == R.id.securityKeyTypeFragment);
        // An empty token list on SKM shows the key was never activated.
        assertTrue(servers.skm.keyTokens(email).isEmpty());
    }
}
