package com.melrario.authenticator.notification;

import static com.melrario.authenticator.notification.LinkActivation.query;
import static com.melrario.authenticator.notification.LinkActivation.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.data.source.local.converter.SecurityKeyStatusConverter;
import com.melrario.authenticator.domain.SecurityKeyStatus;
import com.melrario.authenticator.presentation.main.MainActivity;
import com.melrario.authenticator.presentation.splash.SplashActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * Push messages as the push service hands them to NotificationService: each channel shows
 * its notification or starts its work, and a new push token is reported to Notify.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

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

    @After
    public void closeDatabase() throws Exception {
        // Runs after every test, including the one that activates no key.
        LinkActivation.closeDatabase();
    }

    /** Delivers what the push service delivers: a RECEIVE intent carrying the data payload. */
    private static void push(String... keysAndValues) {
        // The RECEIVE action and extras mimic a platform push delivery. The message id is built
        // from System.nanoTime so that each push in a test carries a distinct id.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "000000000000")
                .putExtra("google.message_id", "0:" + System.nanoTime());
        // Arguments are read as key, value pairs: even indexes are extra names, odd indexes are
        // their values. An odd count makes the last key read past the array and throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A fresh service is built and created for each push, and handleIntent is called on it
        // directly instead of going through the platform's delivery.
        Robolectric.buildService(NotificationService.class, intent).create().get().handleIntent(intent);
    }

    private static ShadowNotificationManager notifications() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow of the application's NotificationManager lets the test read posted
        // notifications back by their id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String status(SecurityKeyStatus status) {
        // Converts the enum to the integer the database stores, as a string, so it can be compared
        // with the string that query returns for the status column.
        return String.valueOf(new SecurityKeyStatusConverter().toInt(status));
    }

    @Test
    public void eachChannelShowsItsNotificationOrStartsItsWorkAndNewTokensReachNotify() throws Exception {
        String activation = servers.skm.createBusinessKey("dan@corp.test", "Dan", "Ito", "Corp",
                SkmServer.CREDENTIAL_STANDARD);
        // The returned key id is later sent as the remote_obr push's _id and used to look the key
        // up in security_key.
        String keyId = LinkActivation.activate(servers, activation);
        // The key's token on SKM is needed to change the key's status on the server side.
        String token = servers.skm.keyTokens("dan@corp.test").get(0);

        push("channel_id", "attention", "title", "Heads up", "body", "Your organisation changed its rules.");
        // The attention notification is looked up at its fixed id. Its title comes from the
        // payload, and tapping it opens SplashActivity.
        Notification attention = notifications().getNotification(NotificationConstants.INSTANCE.getAttentionNotificationId());
        assertNotNull(attention);
        assertEquals("Heads up", attention.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(attention.contentIntent).getSavedIntent().getComponent().getClassName());

        // The remote_obr push names the key by _id. The test expects that id to come back inside
        // the tap intent's EXTRA_BUNDLE.
        push("channel_id", "remote_obr", "title", "Sign-in request", "body", "Approve on your phone", "_id", keyId);
        Notification obr = notifications().getNotification(NotificationConstants.INSTANCE.getObrNotificationId());
        assertNotNull(obr);
        Intent tapped = shadowOf(obr.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(keyId, tapped.getBundleExtra("EXTRA_BUNDLE").getString("EXTRA_SECURITY_KEY_ID"));

        // The organisation locks the key and tells the phone to refresh its keys.
        servers.skm.setStatus(token, SkmServer.STATUS_LOCKED);
        // update_workspace carries no other fields. Because the status change is not visible at
        // once, the test polls the database until the stored status equals LOCKED's converted
        // value.
        push("channel_id", "update_workspace");
        waitFor("the key's new status", () -> status(SecurityKeyStatus.LOCKED)
                .equals(query("SELECT status FROM security_key WHERE id = ?", keyId)));

        // A type 1 passkey push is expected to post a notification at passkeyNotificationId. The
        // type 2 push that follows is expected to remove it from the same id.
        push("channel_id", "passkey", "type", "1", "title", "Passkey", "body", "Sign in on your computer",
                "tunnelId", "00112233445566778899aabbccddeeff", "routingId", "010203",
                "pairingId", "", "clientNonce", "00", "requestType", "ga");
        assertNotNull(notifications().getNotification(NotificationConstants.passkeyNotificationId));
        push("channel_id", "passkey", "type", "2");
        assertNull(notifications().getNotification(NotificationConstants.passkeyNotificationId));

        // The push service renews the app's token: Notify gets it under the app's notify id.
        String notifyId = new SecureSharedPreferences(RuntimeEnvironment.getApplication()).getNotifyId();
        // A notify id must already be stored; without one, Notify has no entry under which to
        // record the renewed token.
        assertNotNull(notifyId);
        // NEW_TOKEN carries the renewed token in the "token" extra and takes the same direct
        // handleIntent path as a push.
        Intent newToken = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "renewed-token");
        Robolectric.buildService(NotificationService.class, newToken).create().get().handleIntent(newToken);
        waitFor("the new token at Notify", () -> "renewed-token".equals(servers.notify.pushTokenOf(notifyId)));
    }

    @Test
    public void withoutAKeyEveryMessageIsDropped() {
        // No key is activated in this test, so the attention push should leave the manager with no
        // notifications at all, not merely none at the attention id.
        push("channel_id", "attention", "title", "Heads up", "body", "Nobody should see this.");
        assertTrue(notifications().getAllNotifications().isEmpty());
    }
}
