package com.melrario.authenticator.fido.consent;

import static com.melrario.authenticator.fido.CtapClient.approvePresence;
import static com.melrario.authenticator.fido.CtapClient.bytes;
import static com.melrario.authenticator.fido.CtapClient.count;
import static com.melrario.authenticator.fido.CtapClient.get;
import static com.melrario.authenticator.fido.CtapClient.random;
import static com.melrario.authenticator.fido.CtapClient.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;

import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.UnicodeString;

import com.melrario.authenticator.R;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.fido.Constants;
import com.melrario.authenticator.fido.CtapClient;
import com.melrario.authenticator.fido.CtapClient.AuthData;
import com.melrario.authenticator.fido.Interfaces;
import com.melrario.authenticator.presentation.biometricAuthentication.BiometricAuthenticationActivity;
import com.melrario.authenticator.presentation.upa.PresenceAlertActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.util.List;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * A user-presence request made by the authenticator reaches the presence screen (through the
 * notification while the app is in the background) and the user's answer comes back to the
 * request's listener. When the key's organisation asks for verification, the approved presence is
 * followed by the biometric prompt: an error ends the registration, success completes it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPresenceConsentTest {

    /**
     * Shared by all tests; only the biometric test uses it, for activation and the verification
     * setting.
     */
    private static StandInServers servers;
    private Application app;
    /**
     * A boxed Boolean, so that null means no answer yet, TRUE means approved and FALSE means
     * denied.
     */
    private Boolean answer;
    /**
     * Holds the requiresUv flag of the last onUserPresent call; it stays false when the request
     * was denied.
     */
    private boolean verified;

    private final UpListener listener = new UpListener() {
        @Override
        public void onUserPresent(boolean requiresUv) {
            answer = true;
            verified = requiresUv;
        }

        @Override
        public void onUserDenied() {
            answer = false;
        }
    };

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        Constants.INTERFACE = Interfaces.NONE;
        servers.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The Robolectric application must be the app's own App class, whose companion holds the
        // foreground flag set in the next line.
        assertTrue(app instanceof App);
        App.Companion.setAppForegrounded(false);
        // The launcher is a process-wide singleton; each test runs in a new application.
        java.lang.reflect.Field instance = UserConsentLauncher.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // aForegroundedAppOpensThePresenceScreenDirectly sets the flag to true; putting it back
        // keeps later tests on the notification path.
        App.Companion.setAppForegrounded(false);
    }

    /** The intent that opens the presence screen: the notification's main action. */
    private Intent requestPresence() {
        new UserConsentImpl(app).userPresence("My key", UserConsentType.FIDO2_AUTHENTICATION,
                "example.com", "alice", listener);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, notifications.size());
        Intent intent = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals("USER_PRESENCE", intent.getAction());
        return intent;
    }

    @Test
    public void approvingOnThePresenceScreenAnswersTheRequest() {
        Intent intent = requestPresence();
        ActivityController<PresenceAlertActivity> controller =
                Robolectric.buildActivity(PresenceAlertActivity.class, intent).setup();
        // Approving must both answer the listener and close the screen, as the next two assertions
        // check.
        controller.get().findViewById(R.id.btnApprove).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, answer);
        assertTrue(controller.get().isFinishing());
        // Opened from the notification of a locked-out background app: the bundle's verified
        // flag says whether the phone was locked.
        assertFalse(verified);
    }

    @Test
    public void leavingThePresenceScreenDeniesTheRequest() {
        Intent intent = requestPresence();
        ActivityController<PresenceAlertActivity> controller =
                Robolectric.buildActivity(PresenceAlertActivity.class, intent).setup();
        // setup() alone gives no answer; only the teardown below denies the request.
        assertNull(answer);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.FALSE, answer);
    }

    /**
     * A second request arrives while the first screen is still showing; delivering its intent to
     * that screen answers the first request with a denial, and the screen then serves the second.
     */
    @Test
    public void aSecondRequestOnTheShownScreenDeniesTheFirst() {
        Intent first = requestPresence();
        ActivityController<PresenceAlertActivity> controller =
                Robolectric.buildActivity(PresenceAlertActivity.class, first).setup();
        // A one-element array, so that the anonymous listener can write the second answer from
        // inside the callback.
        Boolean[] secondAnswer = {null};
        new UserConsentImpl(app).userPresence("My key", UserConsentType.FIDO2_REGISTRATION,
                "example.org", "bob", new UpListener() {
                    @Override
                    public void onUserPresent(boolean requiresUv) {
                        secondAnswer[0] = true;
                    }

                    @Override
                    public void onUserDenied() {
                        secondAnswer[0] = false;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> notifications =
                shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The last notification belongs to the second request; newIntent hands its intent to the
        // activity already on screen, as a tap on that notification would.
        controller.newIntent(shadowOf(notifications.get(notifications.size() - 1).contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, answer);

        controller.get().findViewById(R.id.btnApprove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first listener was already denied, so approving now reaches only the second one.
        assertEquals(Boolean.TRUE, secondAnswer[0]);
    }

    @Test
    public void aForegroundedAppOpensThePresenceScreenDirectly() {
        // When foregrounded, no notification is read: the request's activity start is taken from
        // the shadow application instead.
        App.Companion.setAppForegrounded(true);
        new UserConsentImpl(app).userPresence("My key", UserConsentType.FIDO2_REGISTRATION,
                "example.com", "alice", listener);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PresenceAlertActivity.class.getName(), started.getComponent().getClassName());
        // The bundle tells the screen that it was opened directly rather than from a notification.
        assertTrue(started.getBundleExtra("EXTRA_BUNDLE").getBoolean("EXTRA_FOREGROUNDED"));
    }

    /**
     * A registration over the hybrid interface: the presence prompt is approved, and the
     * verification notification opens the biometric screen, whose prompt is showing.
     */
    private static CtapClient.Pending registerUntilTheBiometricPrompt() throws Exception {
        CtapClient.Pending registration = send(0x01,
                CtapClient.makeCredential(random(32), "example.com", random(16), "eve", null));
        approvePresence();
        Robolectric.buildActivity(BiometricAuthenticationActivity.class,
                CtapClient.promptIntent("USER_VERIFICATION")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return registration;
    }

    @Test
    public void theBiometricPromptEndsOrCompletesARegistration() throws Exception {
        // A business key whose organisation asks for biometric verification.
        String activation = servers.skm.createBusinessKey("eve@corp.test", "Eve", "Kim", "Corp",
                SkmServer.CREDENTIAL_STANDARD);
        // Set before activation; a value of 1 makes the organisation ask for verification, while
        // CredentialManagerPasskeyTest uses 0 for none.
        servers.skm.setVerification(activation, 1);
        CtapClient.activate(servers, activation);
        Constants.INTERFACE = Interfaces.HYBRID_TRANSPORT;

        CtapClient.Pending refused = registerUntilTheBiometricPrompt();
        // The user cancelling the prompt must end the registration with 0x7F and leave the
        // fido2_credential table empty.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(
                BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled by the user");
        assertEquals("CTAP1_ERR_OTHER", 0x7F, refused.status());
        assertEquals(0, count("SELECT count(*) FROM fido2_credential"));

        // A second registration in the same test; this time the prompt succeeds and the pending
        // result completes.
        CtapClient.Pending verified = registerUntilTheBiometricPrompt();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Map attestation = verified.map();
        // Key 1 of the attestation map is the format, key 2 the authenticator data with the new
        // credential id.
        assertEquals(new UnicodeString("packed"), get(attestation, 1));
        assertNotNull(AuthData.parse(bytes(get(attestation, 2))).credentialId);
        assertEquals(1, count("SELECT count(*) FROM fido2_credential"));
    }
}
