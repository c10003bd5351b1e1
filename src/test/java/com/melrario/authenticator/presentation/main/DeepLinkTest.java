package com.melrario.authenticator.presentation.main;

import static com.melrario.authenticator.presentation.main.MainScreenRun.activateBusinessKey;
import static com.melrario.authenticator.presentation.main.MainScreenRun.showingDialog;
import static com.melrario.authenticator.presentation.main.MainScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.melrario.authenticator.R;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.presentation.securityKeySelection.SecurityKeySelectionActivity;
import com.melrario.authenticator.presentation.splash.SplashActivity;
import com.melrario.authenticator.util.ServerEnvironment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.StandInServers;

/**
 * A tapped /mode/ link goes from the launcher to the main screen, which switches the server
 * environment (the base URL stays the stand-ins'); an SSO sign-in link's key selection then asks
 * SKM, now under the test environment's host, to verify the key and opens the browser with the
 * authorization SKM issued.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        // Installed before anything in this class touches the Android key store.
        AndroidKeyStoreProvider.install();
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void modeLinkSwitchesTheServerAndSsoLinkSignsInThroughSkm() throws Exception {
        String token = activateBusinessKey(servers, "links@corp.test");
        Application app = RuntimeEnvironment.getApplication();
        SecureSharedPreferences preferences = new SecureSharedPreferences(app);
        // Activation may have recorded started activities. Dropping them lets the wait below see
        // only what the launcher starts.
        drain(app);

        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse(servers.modeLink("test")))
                .setClass(app, SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it took. Each poll consumes one
        // recorded intent, so intents for other activities are skipped until MainActivity's
        // appears.
        waitFor("the main screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        // Robolectric only records the started intent, so the main screen is built from it here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();

        waitFor("the switch message", () -> showingDialog(main.getSupportFragmentManager()) != null);
        assertEquals(main.getString(R.string.switched_to_test_server),
                shadowOf(showingDialog(main.getSupportFragmentManager())).getMessage().toString());
        assertEquals(ServerEnvironment.TEST, preferences.getServerEnvironment());
        assertEquals(servers.baseDomain(), preferences.getServerBaseUrl());
        assertTrue(main.getToolbar().getTitle().toString().endsWith("(TEST SERVER)"));

        // The link's scheme is the app's own and is read by SplashActivity, which hands the link on
        // as SSO_DEEPLINK; the selection screen reads its query (req, browser).
        Intent sso = new Intent(app, SecurityKeySelectionActivity.class)
                .putExtra("SSO_DEEPLINK", "app://signin?req=REQ-42&browser=chrome");
        SecurityKeySelectionActivity selection =
                Robolectric.buildActivity(SecurityKeySelectionActivity.class, sso).setup().get();
        RecyclerView keys = selection.findViewById(R.id.recyclerViewSecurityKeys);
        // The first key row must be bound before it is clicked, and the activated key is expected
        // at position 0.
        waitFor("the keys", () -> keys.findViewHolderForAdapterPosition(0) != null);
        keys.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Polled because the key is verified with SKM before the browser is opened.
        waitFor("the browser", () -> (next[0] = shadowOf(selection).getNextStartedActivity()) != null);
        Intent browser = next[0];
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("com.android.chrome", browser.getPackage());
        // SKM's record of the authorization it issued for this token must match the browser URL's
        // data parameter, and req must be copied from the link.
        String authorization = servers.skm.ssoAuthorization(token);
        assertNotNull(authorization);
        assertEquals(authorization, browser.getData().getQueryParameter("data"));
        assertEquals("REQ-42", browser.getData().getQueryParameter("req"));
        assertTrue(selection.isFinishing());
    }

    @Test
    public void modeLinkWithoutTheConfigKeyChangesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SecureSharedPreferences preferences = new SecureSharedPreferences(app);
        preferences.storeServerBaseUrl(servers.baseDomain());
        // The link is cut just before "&key=", so the mode extra lacks the config key. A link
        // without "&key=" would make indexOf return -1 and the substring call throw.
        String link = servers.modeLink("dev");
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra("EXTRA_MODE", link.substring(0, link.indexOf("&key=")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs pending main-looper work, so any switch the extra could cause has happened before
        // the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(ServerEnvironment.PRODUCTION, preferences.getServerEnvironment());
        assertNull(showingDialog(main.getSupportFragmentManager()));
    }

    /**
     * Runs pending main-looper work, then takes every recorded started activity until the queue
     * returns null.
     */
    private static void drain(Application app) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop
        }
    }
}
