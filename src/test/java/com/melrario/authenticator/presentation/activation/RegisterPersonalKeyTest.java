/*
 * Registers a new personal key by email from the key type screen. The package-private waitFor,
 * destination and toCodeScreen are shared with PersonalKeyRefusalsTest. After the emailed code the
 * test reaches setup, waits for the plan SKM lists, names the key and finishes on congratulations.
 * It then checks SKM's one token and the joined database row, and ends on MainActivity's home
 * screen.
 */
package com.melrario.authenticator.presentation.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.melrario.authenticator.R;
import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.presentation.main.MainActivity;
import com.melrario.authenticator.presentation.main.MainScreenRun;

import java.util.List;
import java.util.function.BooleanSupplier;

import kotlinx.coroutines.GlobalScope;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServers;

/**
 * A new personal key registered by email from the key type screen: profile, the emailed code,
 * setup (name, the free plan SKM lists first), SKM creates the key, the app stores it and ends on
 * the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterPersonalKeyTest {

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
     * Package-private for reuse by PersonalKeyRefusalsTest. It tries up to 500 times with 20 ms
     * sleeps, idling the main looper before each check, and throws an AssertionError naming what
     * was awaited on time-out.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /**
     * Returns 0 while the graph has no current destination, so a wait cannot match before
     * navigation starts.
     */
    static int destination(NavController navController) {
        NavDestination current = navController.getCurrentDestination();
        return current == null ? 0 : current.getId();
    }

    /** The activation screens up to the emailed-code screen of a new personal key. */
    static NavController toCodeScreen(StandInServers servers, ActivationActivity activity, String email)
            throws Exception {
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment)).getNavController();
        waitFor("the key type screen", () -> destination(nav) == R.id.securityKeyTypeFragment);
        activity.findViewById(R.id.crdPersonal).performClick();
        waitFor("the profile screen", () -> destination(nav) == R.id.createProfileFragment);
        ((EditText) activity.findViewById(R.id.edtFirstName)).setText("Dana");
        ((EditText) activity.findViewById(R.id.edtLastName)).setText("Kerr");
        ((EditText) activity.findViewById(R.id.mailEditText)).setText(email);
        // Asserting before the click makes a disabled button fail here, instead of as a time-out
        // on the next wait.
        assertTrue(activity.findViewById(R.id.btnSendEmail).isEnabled());
        activity.findViewById(R.id.btnSendEmail).performClick();
        waitFor("the email sent screen", () -> destination(nav) == R.id.emailVerificationFragment);
        activity.findViewById(R.id.btnVerifyWithCode).performClick();
        waitFor("the code screen", () -> destination(nav) == R.id.verificationWithCodeFragment);
        return nav;
    }

    @Test
    public void registerPersonalKeyByEmail() throws Exception {
        // MainScreenRun.prepare runs before the activity is built.
        MainScreenRun.prepare(servers);
        String email = "dana@mail.test";
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        NavController nav = toCodeScreen(servers, activity, email);
        ((EditText) activity.findViewById(R.id.otpView)).setText(servers.skm.lastEmailCode(email));
        // Submitting SKM's recorded code for the address is expected to lead on to key setup.
        activity.findViewById(R.id.btnDone).performClick();

        // SKM has no key for the address: the app goes on to set up a new one.
        waitFor("the setup screen", () -> destination(nav) == R.id.setupSecurityKeyFragment);
        // The plan label is polled until it reads "Basic"; contentEquals compares against the
        // CharSequence the TextView returns.
        TextView plan = activity.findViewById(R.id.textViewLicenseType);
        waitFor("the plans from SKM", () -> "Basic".contentEquals(plan.getText()));
        ((EditText) activity.findViewById(R.id.edtKeyName)).setText("My phone key");
        // With a key name typed, next is expected to create the key on SKM and store it locally.
        activity.findViewById(R.id.btnNext).performClick();

        waitFor("the congratulations screen", () -> destination(nav) == R.id.congratulationsFragment);
        // The congratulations hint is the string resource formatted with the plan name, here
        // "Basic".
        assertEquals(activity.getString(R.string.security_key_successfully_created, "Basic"),
                ((TextView) activity.findViewById(R.id.txtHint1)).getText().toString());

        List<String> tokens = servers.skm.keyTokens(email);
        // Exactly one token must exist on SKM for the address after registration.
        assertEquals(1, tokens.size());
        AppDatabase database = AppDatabase.Companion.getInstance(activity, GlobalScope.INSTANCE,
                new SecureSharedPreferences(activity));
        // Joins the key to its config and workspace. The two subqueries count the client_pin rows
        // sharing the key's id and the security_key_license rows matching its license_id.
        try (Cursor key = database.getOpenHelper().getReadableDatabase().query(
                "SELECT k.token, k.email, k.first_name, c.name, w.type, k.is_default,"
                        + " (SELECT COUNT(*) FROM client_pin p WHERE p.id = k.id),"
                        + " (SELECT COUNT(*) FROM security_key_license l WHERE l.id = k.license_id)"
                        + " FROM security_key k JOIN security_key_config c ON c.id = k.config_id"
                        + " JOIN security_key_workspace w ON w.id = k.workspace_id")) {
            assertEquals(1, key.getCount());
            key.moveToFirst();
            // Columns in select order: token, email, first name, config name, workspace type,
            // is_default, client pin count, license count. The test expects workspace type 2,
            // is_default 1, and one client pin and one license row.
            assertEquals(tokens.get(0), key.getString(0));
            assertEquals(email, key.getString(1));
            assertEquals("Dana", key.getString(2));
            assertEquals("My phone key", key.getString(3));
            assertEquals(2, key.getInt(4));
            assertEquals(1, key.getInt(5));
            assertEquals(1, key.getInt(6));
            assertEquals(1, key.getInt(7));
        }

        // The next activity is read once without polling, so the start must already have happened
        // when the click returns.
        activity.findViewById(R.id.btnDoLater).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // MainActivity is built from the caught intent, and its graph in R.id.navHostMain must
        // settle on the home screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        NavController mainNav = ((NavHostFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.navHostMain)).getNavController();
        waitFor("the home screen", () -> destination(mainNav) == R.id.homeFragment);
    }
}
