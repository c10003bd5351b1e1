/*
 * Drives two hybrid-transport sessions against servers shared by the class. The first starts from
 * a QR code, and its update message yields the pairing data. The second starts from a push and
 * reuses the pairing id, the pairing secret and the phone key kept from the first. The test plays
 * the browser with CableBrowser, hands the QR code to the activity and the push to the messaging
 * service, and reads the phone's BLE adverts back through CableBrowser. The first session must
 * reach FINISHED before the push is sent.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import co.nstant.in.cbor.model.Array;
import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.UnicodeString;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.google.firebase.messaging.RemoteMessage;
import com.melrario.authenticator.R;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.extension.ByteArrayExtKt;
import com.melrario.authenticator.fido.CtapClient;
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.CryptoUtils;
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.DerivationType;
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.KeyDerivationUtils;
import com.melrario.authenticator.notification.NotificationService;
import com.melrario.authenticator.presentation.hybridTransportPasskey.HybridTransportPasskeyActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * A browser paired through an earlier QR session (its update message carries the pairing
 * data) later reaches the phone by push: it opens a tunnel on the relay, sends the FCM data to the
 * app's messaging service, and the phone joins the tunnel, advertises, answers the NKpsk0
 * handshake and one CTAP request (authenticatorGetInfo).
 */
@RunWith(RobolectricTestRunner.class)
public class HybridTransportFromPushTest {

    /**
     * Started once for the class in startServers and stopped in stopServers; every test in the
     * class uses the same instance.
     */
    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        // The key-store provider is installed before the servers start and before any app code
        // runs.
        AndroidKeyStoreProvider.install();
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void pairedBrowsersPushOpensATunnelThatAnswersGetInfo() throws Exception {
        // Activates a business key of the standard credential type on the servers and in the app
        // before either session begins.
        CtapClient.activate(servers, servers.skm.createBusinessKey("ann@corp.test", "Ann", "Lee", "Corp",
                SkmServer.CREDENTIAL_STANDARD));
        App app = (App) RuntimeEnvironment.getApplication();
        // The push contact id: the notify id the app keeps from its registration at Notify.
        app.getSecureSharedPreferences().storeNotifyId("notify-id-1");

        // Pairing: a state-assisted QR session, handed to the activity as the scanner does.
        CableBrowser browser = new CableBrowser();
        // qrCode(true) is passed here, where the plain QR test passes false; the code reaches the
        // activity directly through its EXTRA_QR_CODE extra.
        Robolectric.buildActivity(HybridTransportPasskeyActivity.class,
                new Intent(app, HybridTransportPasskeyActivity.class).putExtra("EXTRA_QR_CODE", browser.qrCode(true))).setup();
        // Advert index 0 is the first advert the phone sent; it is opened with the QR secret and
        // no client nonce.
        byte[] advert = CableBrowser.openAdvert(CableBrowser.awaitAdvert(0), browser.qrSecret, null);
        String tunnelId = ByteArrayExtKt.toHexString(browser.tunnelId());
        // Joins the tunnel the phone opened, addressed by the routing id the relay reports for
        // this tunnel id.
        browser.connect(servers.cableUrl() + "/cable/connect/" + servers.cable.routingIdFor(tunnelId, 5000) + "/" + tunnelId);
        // The handshake PSK is derived from the QR secret and the opened advert; null means the
        // browser has no phone key yet.
        browser.handshake(KeyDerivationUtils.INSTANCE.createDerivedKey(browser.qrSecret, advert, DerivationType.PSK), null);
        // The first message after the handshake is read and dropped; the update that carries the
        // pairing follows it.
        browser.receive();
        byte[] update = browser.receive();
        // A first byte of 2 marks an update; its CBOR map starts at offset 1, and key 1 holds the
        // pairing map.
        assertEquals("update message", 2, update[0]);
        Map pairing = (Map) CableBrowser.decodeMap(update, 1).get(new UnsignedInteger(1));
        // Pairing keys 2, 3 and 4 give the pairing id, the secret for later adverts and the
        // phone's 65-byte public key; key 6 is checked below.
        byte[] pairingId = bytes(pairing, 2);
        byte[] pairedSecret = bytes(pairing, 3);
        byte[] phoneKey = bytes(pairing, 4);
        // The pairing is signed for this browser's key and this handshake.
        byte[] shared = CryptoUtils.INSTANCE.generateSharedSecretKey(browser.staticKey.getPrivate(),
                Arrays.copyOfRange(phoneKey, 1, 33), Arrays.copyOfRange(phoneKey, 33, 65));
        // Key 6 must equal the HMAC of this browser's handshake hash under the shared secret; that
        // secret is computed with the phone key's first byte skipped and its two 32-byte halves
        // passed separately.
        assertArrayEquals(CryptoUtils.INSTANCE.hmac(browser.handshakeHash, shared), bytes(pairing, 6));
        browser.close();
        // Waits until the pairing session is FINISHED, so it is over before the push-started
        // session begins.
        CableBrowser.waitFor(() -> HybridTransportStateHolder.INSTANCE.getState() == HybridTransportState.FINISHED);

        // Later: the paired browser opens a new tunnel and pushes its coordinates to the phone.
        int adverts = CableBrowser.advertCount();
        CableBrowser paired = new CableBrowser();
        byte[] newTunnelId = CryptoUtils.INSTANCE.generateRandomNonce(16);
        // This time the browser opens the tunnel itself, under a random 16-byte id, and the relay
        // assigns the routing id that goes into the push.
        paired.connect(servers.cableUrl() + "/cable/new/" + ByteArrayExtKt.toHexString(newTunnelId));
        // routingId is filled in once the relay answers, so the test waits for it before putting
        // it in the push data.
        CableBrowser.waitFor(() -> paired.routingId != null);
        byte[] clientNonce = CryptoUtils.INSTANCE.generateRandomNonce(16);
        // The push data names the notification channel, the title and body, and the tunnel
        // coordinates; the ids and the nonce travel as hex strings.
        HashMap<String, String> data = new HashMap<>();
        data.put("channel_id", app.getString(R.string.passkey_channel_id));
        data.put("type", "1");
        data.put("title", "Sign in");
        data.put("body", "example.com asks for a passkey");
        data.put("tunnelId", ByteArrayExtKt.toHexString(newTunnelId));
        data.put("routingId", paired.routingId);
        data.put("pairingId", ByteArrayExtKt.toHexString(pairingId));
        data.put("clientNonce", ByteArrayExtKt.toHexString(clientNonce));
        data.put("requestType", "ga");
        // onMessageReceived is called directly on a created service, in the place of an FCM
        // delivery.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("phone@fcm.example").setData(data).build());

        // In the background the request is a notification; tapping it opens the passkey screen.
        List<Notification> notifications = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // With no passkey screen in front, the push must post exactly one notification.
        assertEquals(1, notifications.size());
        // The tap is reproduced by starting the activity with the intent saved in the
        // notification's PendingIntent; once the screen opens, the notification must be gone.
        Intent tapped = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(HybridTransportPasskeyActivity.class, tapped).setup();
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());

        // The new advert is opened with the pairing secret and the client nonce from the push, not
        // with the QR secret.
        byte[] fcmAdvert = CableBrowser.openAdvert(CableBrowser.awaitAdvert(adverts), pairedSecret, clientNonce);
        // This handshake passes the phone key from the pairing, where the QR handshake passed
        // null.
        paired.handshake(KeyDerivationUtils.INSTANCE.createDerivedKey(pairedSecret, fcmAdvert, DerivationType.PSK), phoneKey);
        assertNotNull(CableBrowser.decodeMap(paired.receive(), 0).get(new UnsignedInteger(1)));
        // A CTAP message is flag 1 followed by command byte 0x04, authenticatorGetInfo.
        paired.send(new byte[]{1, 0x04});
        byte[] reply = paired.receive();
        // The reply starts with type 1 and status 0, then a CBOR map whose key 1 lists the
        // versions, led by FIDO_2_0.
        assertEquals("CTAP message", 1, reply[0]);
        assertEquals("CTAP status", 0, reply[1]);
        Map info = CableBrowser.decodeMap(reply, 2);
        assertEquals(new UnicodeString("FIDO_2_0"), ((Array) info.get(new UnsignedInteger(1))).getDataItems().get(0));
        // Waits up to 10 seconds for the phone to close the tunnel after its single answer.
        assertTrue("tunnel closed", paired.closed.await(10, TimeUnit.SECONDS));
    }

    /**
     * Reads the CBOR byte string under an integer key; a missing key or an item of another type
     * ends in an exception.
     */
    private static byte[] bytes(Map map, int key) {
        return ((ByteString) map.get(new UnsignedInteger(key))).getBytes();
    }
}
