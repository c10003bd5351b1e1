package com.melrario.authenticator.presentation.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.melrario.authenticator.R;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.presentation.activation.ActivationActivity;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2CredentialEntity;
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2RpEntity;
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2UserEntity;
import com.melrario.authenticator.domain.StorageLocation;
import com.melrario.authenticator.fido.model.type.CredentialType;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServers;

/**
 * Keys made the way a user makes them (an activation link, or an email login), then the main
 * screen the congratulations screen opens.
 */
final class ActivatedKeys {

    private ActivatedKeys() {
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    static int destination(NavController navController) {
        NavDestination current = navController.getCurrentDestination();
        return current == null ? 0 : current.getId();
    }

    static NavController mainNav(MainActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.navHostMain)).getNavController();
    }

    private static <T> T await(Function<Continuation<? super T>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.apply(continuation));
    }

    static String keyId(AppDatabase database) {
        try (android.database.Cursor cursor = database.getOpenHelper().getReadableDatabase()
                .query("SELECT id FROM security_key")) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /** A passkey kept on the phone, stored through the app's DAOs as MakeCredential stores one. */
    static void addLocalCredential(AppDatabase database, String keyId, String credentialId, String rpId,
            String rpName, String userId, String userName) throws InterruptedException {
        long now = System.currentTimeMillis();
        await(c -> database.fido2RpDao().insert(new Fido2RpEntity(rpId, rpName, null, null), c));
        await(c -> database.fido2UserDao().insert(new Fido2UserEntity(userId, userName, userName, null), c));
        await(c -> database.fido2CredentialDao().insert(new Fido2CredentialEntity(credentialId,
                StorageLocation.ON_SMARTPHONE, CredentialType.TRANSIENT_CREDENTIAL, "alias-" + credentialId,
                null, now, now, rpId, userId, userName, keyId, false), c));
    }

    private static void prepare(StandInServers servers) {
        // A device has a name in its settings; Robolectric's has none.
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.DEVICE_NAME, "Test phone");
        new SecureSharedPreferences(RuntimeEnvironment.getApplication())
                .storeServerBaseUrl(servers.baseDomain());
    }

    /** Taps a business key's activation link, approves it and opens the main screen. */
    static MainActivity activateByLink(StandInServers servers, String activationToken) throws Exception {
        prepare(servers);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivationActivity.class)
                .putExtra("EXTRA_TAPPED_LINK", servers.activationLink(activationToken));
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class, intent).setup().get();
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment)).getNavController();
        waitFor("the approval screen", () -> destination(nav) == R.id.securityKeyActivationFragment);
        ((CheckBox) activity.findViewById(R.id.eulaCheckbox)).setChecked(true);
        activity.findViewById(R.id.activationApproveButton).performClick();
        return toMain(activity, nav);
    }

    /** Logs in to the one personal key SKM knows for this address, with the emailed code. */
    static MainActivity loginPersonal(StandInServers servers, String email) throws Exception {
        prepare(servers);
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment)).getNavController();
        waitFor("the key type screen", () -> destination(nav) == R.id.securityKeyTypeFragment);
        activity.findViewById(R.id.btnLogin).performClick();
        waitFor("the email screen", () -> destination(nav) == R.id.createProfileFragment);
        ((EditText) activity.findViewById(R.id.mailEditText)).setText(email);
        activity.findViewById(R.id.btnSendEmail).performClick();
        waitFor("the email sent screen", () -> destination(nav) == R.id.emailVerificationFragment);
        activity.findViewById(R.id.btnVerifyWithCode).performClick();
        waitFor("the code screen", () -> destination(nav) == R.id.verificationWithCodeFragment);
        ((EditText) activity.findViewById(R.id.otpView)).setText(servers.skm.lastEmailCode(email));
        activity.findViewById(R.id.btnDone).performClick();
        waitFor("the approval screen", () -> destination(nav) == R.id.securityKeyActivationFragment);
        ((CheckBox) activity.findViewById(R.id.eulaCheckbox)).setChecked(true);
        activity.findViewById(R.id.activationApproveButton).performClick();
        return toMain(activity, nav);
    }

    private static MainActivity toMain(ActivationActivity activity, NavController nav) throws Exception {
        waitFor("the congratulations screen", () -> destination(nav) == R.id.congratulationsFragment);
        activity.findViewById(R.id.btnDoLater).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        NavController mainNav = mainNav(main);
        waitFor("the home screen", () -> destination(mainNav) == R.id.homeFragment);
        return main;
    }
}
