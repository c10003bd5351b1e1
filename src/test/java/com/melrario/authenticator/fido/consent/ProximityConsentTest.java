package com.melrario.authenticator.fido.consent;

import static com.melrario.authenticator.fido.CtapClient.approvePresence;
import static com.melrario.authenticator.fido.CtapClient.bytes;
import static com.melrario.authenticator.fido.CtapClient.get;
import static com.melrario.authenticator.fido.CtapClient.p256;
import static com.melrario.authenticator.fido.CtapClient.random;
import static com.melrario.authenticator.fido.CtapClient.row;
import static com.melrario.authenticator.fido.CtapClient.send;
import static com.melrario.authenticator.fido.CtapClient.verifies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import co.nstant.in.cbor.model.Map;

import com.melrario.authenticator.R;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.fido.Constants;
import com.melrario.authenticator.fido.CtapClient;
import com.melrario.authenticator.fido.CtapClient.AuthData;
import com.melrario.authenticator.fido.Interfaces;
import com.melrario.authenticator.location.LocationService;
import com.melrario.authenticator.location.LocationServiceTest;
import com.melrario.authenticator.presentation.bluetoothProximity.BluetoothProximityActivity;
import com.melrario.authenticator.presentation.location.UserLocationActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * A proximity request opens the Bluetooth proximity screen; finding the paired computer approves
 * it, cancelling denies it. A business premium key whose policy asks for the phone's location opens
 * the location screen, which approves with the phone's fix; a policy that forbids the site ends the
 * request.
 */
@RunWith(RobolectricTestRunner.class)
public class ProximityConsentTest {

    /**
     * Static so that every test in the class shares the server state started in startServers.
     */
    private static StandInServers servers;
    private Application app;
    /**
     * JUnit builds a new instance per test, so this starts as null in each test; it becomes
     * "found" or "denied" when the listener is called.
     */
    private String answer;

    /**
     * Records only which callback ran; the assertions compare `answer` against these two strings.
     */
    private final ProximityListener listener = new ProximityListener() {
        @Override
        public void onDeviceFound() {
            answer = "found";
        }

        @Override
        public void onUserDenied() {
            answer = "denied";
        }
    };

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        // The location test sets this global interface setting; putting NONE back keeps it from
        // carrying into other test classes in the same JVM.
        Constants.INTERFACE = Interfaces.NONE;
        servers.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A backgrounded app makes the request post a notification, which requestProximity reads;
        // UserPresenceConsentTest shows that a foregrounded app starts the screen directly
        // instead.
        App.Companion.setAppForegrounded(false);
        // UserConsentLauncher keeps a static INSTANCE; nulling it lets no launcher state from an
        // earlier test carry into this one.
        java.lang.reflect.Field instance = UserConsentLauncher.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Makes a proximity request for key-1 and returns the intent its notification would open,
     * after checking the action and the key id in the EXTRA_BUNDLE extra.
     */
    private Intent requestProximity() {
        new UserConsentImpl(app).userProximity(UserConsentType.FIDO2_AUTHENTICATION, "example.com",
                "alice", "key-1", listener);
        // Runs the work the request posted to the main looper, so the notification exists before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> notifications =
                shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification: a leftover or duplicate from the request would fail here.
        assertEquals(1, notifications.size());
        Intent intent = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals("USER_PROXIMITY", intent.getAction());
        assertEquals("key-1", intent.getBundleExtra("EXTRA_BUNDLE").getString("EXTRA_SECURITY_KEY_ID"));
        return intent;
    }

    @Test
    public void cancellingTheProximityScreenDeniesTheRequest() {
        Intent intent = requestProximity();
        ActivityController<BluetoothProximityActivity> controller =
                Robolectric.buildActivity(BluetoothProximityActivity.class, intent).setup();
        // The cancel button is the only input; no Bluetooth state is set up in this test.
        controller.get().findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("denied", answer);

        // Only one answer is sent, even when the screen is destroyed afterwards.
        answer = null;
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer);
    }

    @Test
    public void findingThePairedComputerApprovesTheRequest() {
        // Bluetooth permissions granted; the adapter is off, so the screen asks to turn it on.
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_ADVERTISE);
        // The service is built directly and registered with the shadow, so the activity's
        // bindService connects to this instance and the test can drive its state afterwards.
        UserProximityService service = Robolectric.buildService(UserProximityService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, UserProximityService.class),
                new ComponentName(app, UserProximityService.class), service.onBind(new Intent()));

        Intent intent = requestProximity();
        // setup() runs create, start and resume; with the adapter off the screen only asks to turn
        // it on, so no answer may be given yet.
        Robolectric.buildActivity(BluetoothProximityActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer);

        // The scan matched the computer's Bluetooth info.
        service.setProximityResult(UserProximityService.ProximityResult.RESULT_SUCCESS);
        // The result is set before the state change, so whatever reacts to SCAN_FINISHED already
        // sees RESULT_SUCCESS.
        service.getProximityState().setValue(UserProximityService.ProximityState.SCAN_FINISHED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("found", answer);
    }

    /** The location notification opens the location screen; it approves once its result has shown. */
    private static void approveLocation() throws InterruptedException {
        Robolectric.buildActivity(UserLocationActivity.class, CtapClient.promptIntent("USER_LOCATION")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theLocationPolicyRefusesOrLetsTheRemoteKeyStoreSign() throws Exception {
        // A premium business key is created and activated; its policy rules are set per site below
        // through the key's token.
        CtapClient.activate(servers, servers.skm.createBusinessKey("liz@corp.test", "Liz", "Moss", "Corp",
                SkmServer.CREDENTIAL_PREMIUM));
        Constants.INTERFACE = Interfaces.HYBRID_TRANSPORT;
        String keyToken = row("SELECT token FROM security_key")[0];

        // A site the organisation's policy forbids.
        servers.skm.setPolicy(keyToken, "forbidden.example", false, false);
        // 0x01 is the CTAP2 makeCredential command; no prompt is approved for the forbidden site.
        CtapClient.Pending refused = send(0x01,
                CtapClient.makeCredential(random(32), "forbidden.example", random(16), "liz", null));
        // Status 0x7F and no remote credential show that the policy ended the request before the
        // remote key store created anything.
        assertEquals("CTAP1_ERR_OTHER", 0x7F, refused.status());
        assertEquals(0, servers.skm.remoteCredentialCount(keyToken));

        // A site that asks for the phone's location: location allowed and on, with a fresh fix; the
        // location screen binds this service.
        servers.skm.setPolicy(keyToken, "example.com", true, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A fix at latitude 52.52 and longitude 13.40, simulated before the service is created and
        // bound.
        shadowOf(locationManager).simulateLocation(LocationServiceTest.fix(52.52, 13.40));
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, LocationService.class),
                new ComponentName(app, LocationService.class), service.onBind(new Intent()));

        CtapClient.Pending registration = send(0x01,
                CtapClient.makeCredential(random(32), "example.com", random(16), "liz", null));
        // Presence is approved before location, the order in which the registration asks for them.
        approvePresence();
        approveLocation();
        // Key 2 of the makeCredential response is the authenticator data, which holds the
        // credential id and public key that the sign-in uses.
        AuthData authData = AuthData.parse(bytes(get(registration.map(), 2)));
        assertEquals(1, servers.skm.remoteCredentialCount(keyToken));

        byte[] clientDataHash = random(32);
        // 0x02 is the CTAP2 getAssertion command, limited to the credential registered above; the
        // hash is kept to check the signature.
        CtapClient.Pending signIn = send(0x02, CtapClient.getAssertion("example.com", clientDataHash, authData.credentialId));
        approvePresence();
        approveLocation();
        Map assertion = signIn.map();
        byte[] signedData = bytes(get(assertion, 2));
        // Key 2 holds the signed authenticator data and key 3 the signature, checked against the
        // registered public key and the same client data hash.
        assertTrue(verifies(p256(authData.credentialPublicKey), bytes(get(assertion, 3)), signedData, clientDataHash));
        // The counter inside the signed data equals the remote store's counter for this key, which
        // ties the signature to that store.
        assertEquals("signed by the remote key store", AuthData.parse(signedData).counter,
                servers.skm.cryptoCounter(keyToken));
    }
}
