/*
 * Follows a fresh install from SplashActivity through IntroActivity into ActivationActivity,
 * building each next activity from the intent the previous one started. Notify is set to refuse
 * push registration, and the test expects activation then to stop on the phone number screen. The
 * number is entered, a wrong SMS code is refused without storing a notify id, and the code Notify
 * sent is then accepted. After that the stored notify id must map, on Notify, to
 * FirebaseMessaging's token, and activation moves on to the key type screen.
 */
package com.melrario.authenticator.presentation.activation;

import static com.melrario.authenticator.presentation.main.MainScreenRun.clickDialogButton;
import static com.melrario.authenticator.presentation.main.MainScreenRun.destination;
import static com.melrario.authenticator.presentation.main.MainScreenRun.dialogMessage;
import static com.melrario.authenticator.presentation.main.MainScreenRun.showingDialog;
import static com.melrario.authenticator.presentation.main.MainScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.melrario.authenticator.R;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper;
import com.melrario.authenticator.presentation.intro.IntroActivity;
import com.melrario.authenticator.presentation.phoneVerification.PhoneVerificationBottomSheet;
import com.melrario.authenticator.presentation.splash.SplashActivity;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServers;

/**
 * A fresh install whose push token Notify won't register: from the launcher through the intro
 * to activation's phone number screen, the number verified with the SMS code Notify sends, the
 * notify id Notify gives kept, and activation going on to the key type screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationTest {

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
     * Polls the application's started activities and returns the next one. The intent is kept in a
     * one-element array because each read takes it off the list.
     */
    private static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // Uses MainScreenRun's waitFor, so the main looper is idled between tries.
        waitFor("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void phoneNumberVerifiedWhenNotifyRefusesThePushToken() throws Exception {
        // A fresh install: the database and the legacy preferences outlive a test in this JVM.
        App app = (App) RuntimeEnvironment.getApplication();
        // Clears every table through the app's own database instance, built with an IO dispatcher
        // scope and the app's SecureSharedPreferences.
        AppDatabase.Companion.getInstance(app, CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                app.secureSharedPreferences).clearAllTables();
        SharedPreferencesHelper.INSTANCE.clearAll();
        SecureSharedPreferences preferences = app.secureSharedPreferences;
        Settings.Global.putString(app.getContentResolver(), Settings.Global.DEVICE_NAME, "Test phone");
        preferences.storeServerBaseUrl(servers.baseDomain());
        // Notify refusing the push token is the condition under which this test expects the phone
        // number screen.
        servers.notify.setRefusePushRegistration(true);

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intro = nextStarted();
        // On this cleared install the splash screen is expected to open the intro.
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // The intro's next button is expected to start ActivationActivity; its intent is caught by
        // nextStarted.
        Robolectric.buildActivity(IntroActivity.class, intro).setup().get()
                .findViewById(R.id.btnNext).performClick();
        Intent activation = nextStarted();
        assertEquals(ActivationActivity.class.getName(), activation.getComponent().getClassName());
        ActivationActivity activity =
                Robolectric.buildActivity(ActivationActivity.class, activation).setup().get();
        // The nav host's child fragment manager holds the SMS code bottom sheet and its dialogs,
        // so dialog lookups below use it rather than the activity's manager.
        FragmentManager navHost = activity.getSupportFragmentManager().findFragmentById(R.id.fragment)
                .getChildFragmentManager();
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment)).getNavController();
        waitFor("the phone number screen", () -> destination(nav) == R.id.phoneNumberFragment);

        // The agreement shown on a first run, then the agreement box and the number.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        ((CheckBox) activity.findViewById(R.id.checkBoxEula)).setChecked(true);
        EditText number = activity.findViewById(R.id.edtPhoneNumber);
        View next = activity.findViewById(R.id.btnNext);
        // Both numbers are eleven digits and differ only in the first digit: the one starting with
        // 2 must leave next disabled, the one starting with 1 must enable it.
        number.setText("23800138000");
        assertFalse(next.isEnabled());
        number.setText("13800138000");
        assertTrue(next.isEnabled());
        next.performClick();

        // The SMS code screen is a bottom sheet destination, so its views are looked up through
        // its fragment rather than the activity.
        waitFor("the SMS code screen", () -> destination(nav) == R.id.phoneVerificationDialog);
        View sheet = null;
        // Keeps the view of the last PhoneVerificationBottomSheet found. If none is found, sheet
        // stays null and the findViewById below throws NullPointerException.
        for (Fragment fragment : navHost.getFragments()) {
            if (fragment instanceof PhoneVerificationBottomSheet) sheet = fragment.requireView();
        }
        EditText code = sheet.findViewById(R.id.otpView);
        String sent = servers.notify.lastSmsCode("+8613800138000");
        // Chooses a code that surely differs from the sent one: 654321 if 123456 was sent,
        // otherwise 123456.
        code.setText(sent.equals("123456") ? "654321" : "123456");
        sheet.findViewById(R.id.btnSubmit).performClick();
        waitFor("the refusal", () -> showingDialog(navHost) != null);
        assertEquals("The code is not correct.", dialogMessage(navHost));
        // Dismissing the refusal keeps the sheet current, and no notify id may be stored after a
        // refused code.
        clickDialogButton(navHost, DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.phoneVerificationDialog, destination(nav));
        assertNull(preferences.getNotifyId());

        // The same sheet is reused for the second try, now with the code Notify actually sent.
        code.setText(sent);
        sheet.findViewById(R.id.btnSubmit).performClick();
        waitFor("the key type screen", () -> destination(nav) == R.id.securityKeyTypeFragment);
        // A notify id is expected only after a correct code.
        String notifyId = preferences.getNotifyId();
        assertNotNull(notifyId);
        // Notify must hold this app's push token under the new notify id, even though it refused
        // the token's registration earlier.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(),
                servers.notify.pushTokenOf(notifyId));
    }
}
