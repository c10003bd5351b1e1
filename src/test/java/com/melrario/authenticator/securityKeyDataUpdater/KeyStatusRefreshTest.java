package com.melrario.authenticator.securityKeyDataUpdater;

import static com.melrario.authenticator.notification.LinkActivation.query;
import static com.melrario.authenticator.notification.LinkActivation.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

import com.melrario.authenticator.data.source.local.converter.SecurityKeyStatusConverter;
import com.melrario.authenticator.domain.SecurityKeyStatus;
import com.melrario.authenticator.notification.LinkActivation;
import com.melrario.authenticator.presentation.splash.SplashActivity;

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
 * The app's start launches SecurityKeyDataUpdaterService; each time a network comes up it
 * refreshes every key from SKM: a key its organisation left unlicensed turns UNLICENSED, and a key
 * SKM no longer knows (disabled) turns UNKNOWN.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyStatusRefreshTest {

    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        servers.stop();
        // The database LinkActivation opened is closed only after the last test, once the servers
        // are stopped.
        LinkActivation.closeDatabase();
    }

    /**
     * Converts the enum with the converter the data layer uses, turning its integer into a string
     * so that it can be compared with what query reads from the status column.
     */
    private static String status(SecurityKeyStatus status) {
        return String.valueOf(new SecurityKeyStatusConverter().toInt(status));
    }

    /**
     * Robolectric delivers no connectivity changes on its own, so this calls onAvailable on every
     * callback registered with the shadow ConnectivityManager, passing the current active network.
     * If nothing is registered, the loop does nothing and the next waitFor times out.
     */
    private static void networkComesUp(Application app) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
    }

    @Test
    public void serviceStartedBySplashRefreshesKeysWhenTheNetworkComesUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String activation = servers.skm.createBusinessKey("gus@corp.test", "Gus", "Li", "Corp",
                SkmServer.CREDENTIAL_STANDARD);
        String keyId = LinkActivation.activate(servers, activation);
        // The first token SKM lists for this address; it selects the key whose status is changed
        // below.
        String token = servers.skm.keyTokens("gus@corp.test").get(0);

        // setup() takes the splash activity through create, start and resume, which is where the
        // service start is expected.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent started = null;
        // getNextStartedService takes each intent off Robolectric's queue. The loop stops at the
        // first intent naming the updater service, or when the queue is empty.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null && started == null;
                intent = shadowOf(app).getNextStartedService()) {
            if (SecurityKeyDataUpdaterService.class.getName().equals(intent.getComponent().getClassName())) {
                started = intent;
            }
        }
        assertNotNull("the splash screen starts the updater service", started);
        // Robolectric does not run a started service by itself, so the service is built from the
        // same intent and given onCreate and onStartCommand (flags 0, startId 1). This makes the
        // service's start-up run before any network callback is fired.
        Robolectric.buildService(SecurityKeyDataUpdaterService.class, started).create().startCommand(0, 1);

        // The status must change on SKM before the callbacks fire, so that the refresh they
        // trigger sees it.
        servers.skm.setStatus(token, SkmServer.STATUS_UNLICENSED);
        networkComesUp(app);
        waitFor("the key unlicensed", () -> status(SecurityKeyStatus.UNLICENSED)
                .equals(query("SELECT status FROM security_key WHERE id = ?", keyId)));

        // An inactive key on SKM is expected to end up as UNKNOWN locally.
        servers.skm.setStatus(token, SkmServer.STATUS_INACTIVE);
        networkComesUp(app);
        waitFor("the key unknown", () -> status(SecurityKeyStatus.UNKNOWN)
                .equals(query("SELECT status FROM security_key WHERE id = ?", keyId)));
        // Without a WHERE clause this reads the status of whichever row query returns, so it can
        // only pass if that row is UNKNOWN, as with the single key this test activated.
        assertEquals(status(SecurityKeyStatus.UNKNOWN), query("SELECT status FROM security_key"));
    }
}
