package com.melrario.authenticator.fido.consent;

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
import android.os.Looper;

import com.melrario.authenticator.R;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.presentation.upa.PresenceAlertActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * A user-presence request made by the authenticator reaches the presence screen (through the
 * notification while the app is in the background) and the user's answer comes back to the
 * request's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPresenceConsentTest {

    private Application app;
    private Boolean answer;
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

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        App.Companion.setAppForegrounded(false);
        // The launcher is a process-wide singleton; each test runs in a new application.
        java.lang.reflect.Field instance = UserConsentLauncher.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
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
        assertNull(answer);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.FALSE, answer);
    }

    @Test
    public void aForegroundedAppOpensThePresenceScreenDirectly() {
        App.Companion.setAppForegrounded(true);
        new UserConsentImpl(app).userPresence("My key", UserConsentType.FIDO2_REGISTRATION,
                "example.com", "alice", listener);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PresenceAlertActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBundleExtra("EXTRA_BUNDLE").getBoolean("EXTRA_FOREGROUNDED"));
    }
}
