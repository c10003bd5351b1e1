package com.melrario.authenticator.fido.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.melrario.authenticator.R;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.presentation.bluetoothProximity.BluetoothProximityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * A proximity request opens the Bluetooth proximity screen; finding the paired computer approves
 * it, cancelling denies it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProximityConsentTest {

    private Application app;
    private String answer;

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

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        App.Companion.setAppForegrounded(false);
        java.lang.reflect.Field instance = UserConsentLauncher.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private Intent requestProximity() {
        new UserConsentImpl(app).userProximity(UserConsentType.FIDO2_AUTHENTICATION, "example.com",
                "alice", "key-1", listener);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> notifications =
                shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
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
        UserProximityService service = Robolectric.buildService(UserProximityService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, UserProximityService.class),
                new ComponentName(app, UserProximityService.class), service.onBind(new Intent()));

        Intent intent = requestProximity();
        Robolectric.buildActivity(BluetoothProximityActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer);

        // The scan matched the computer's Bluetooth info.
        service.setProximityResult(UserProximityService.ProximityResult.RESULT_SUCCESS);
        service.getProximityState().setValue(UserProximityService.ProximityState.SCAN_FINISHED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("found", answer);
    }
}
