package com.melrario.authenticator.presentation.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melrario.authenticator.R;
import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2CredentialEntity;
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2RpEntity;
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2UserEntity;
import com.melrario.authenticator.domain.StorageLocation;
import com.melrario.authenticator.fido.model.type.CredentialType;
import com.melrario.authenticator.notification.NotifyIdCallback;
import com.melrario.authenticator.notification.NotifyServiceUtils;
import com.melrario.authenticator.presentation.activation.ActivationActivity;
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.camera.StandInCamera;
import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * What the main-screen and pairing tests share: keys made the way a user makes them (an activation
 * link, or an email login) against the stand-ins, the main screen, a PC paired by scanning the QR
 * code it shows, waiting on the main looper, and answering the alert dialog shown.
 */
public final class MainScreenRun {

    private MainScreenRun() {
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    public static int destination(NavController navController) {
        NavDestination current = navController.getCurrentDestination();
        return current == null ? 0 : current.getId();
    }

    public static NavController navController(MainActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.navHostMain)).getNavController();
    }

    /** The alert dialog showing in this fragment manager or its children, or null. */
    public static AlertDialog showingDialog(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof FragmentAlertDialog) {
                AlertDialog dialog = (AlertDialog) ((FragmentAlertDialog) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    return dialog;
                }
            }
            if (fragment.isAdded()) {
                AlertDialog child = showingDialog(fragment.getChildFragmentManager());
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The message of the alert dialog on screen, or "". */
    public static String dialogMessage(FragmentManager fragments) {
        AlertDialog dialog = showingDialog(fragments);
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Presses a button of the alert dialog on screen. */
    public static void clickDialogButton(FragmentManager fragments, int which) {
        AlertDialog dialog = showingDialog(fragments);
        if (dialog == null) {
            throw new AssertionError("no alert dialog is showing");
        }
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's name and the app's server base URL, and the push token registered, as on a phone. */
    public static void prepare(StandInServers servers) throws InterruptedException {
        // A device has a name in its settings; Robolectric's has none.
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.DEVICE_NAME, "Test phone");
        new SecureSharedPreferences(RuntimeEnvironment.getApplication())
                .storeServerBaseUrl(servers.baseDomain());
        registerPushToken();
    }

    /**
     * Registers the push token with Notify and keeps the notify id, as the launcher does before
     * activation opens; a run that starts at activation would otherwise have its answer arrive
     * after the run's first taps.
     */
    public static void registerPushToken() throws InterruptedException {
        SecureSharedPreferences preferences = new SecureSharedPreferences(RuntimeEnvironment.getApplication());
        new NotifyServiceUtils().getNotifyId(new NotifyIdCallback() {
            @Override
            public void onSuccess(String notifyId) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onNetworkConnection() {
            }
        });
        waitFor("the notify id", () -> preferences.getNotifyId() != null);
    }

    private static NavController activationNav(ActivationActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment)).getNavController();
    }

    /**
     * Taps a business key's activation link and approves it, up to the congratulations screen;
     * returns the activation screen.
     */
    public static ActivityController<ActivationActivity> approveLink(StandInServers servers, String activationToken)
            throws InterruptedException {
        prepare(servers);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivationActivity.class)
                .putExtra("EXTRA_TAPPED_LINK", servers.activationLink(activationToken));
        ActivityController<ActivationActivity> controller =
                Robolectric.buildActivity(ActivationActivity.class, intent).setup();
        ActivationActivity activity = controller.get();
        NavController nav = activationNav(activity);
        waitFor("the approval screen", () -> destination(nav) == R.id.securityKeyActivationFragment);
        ((CheckBox) activity.findViewById(R.id.eulaCheckbox)).setChecked(true);
        activity.findViewById(R.id.activationApproveButton).performClick();
        waitFor("the congratulations screen", () -> destination(nav) == R.id.congratulationsFragment);
        return controller;
    }

    /**
     * Has SKM's administrator create a business key for the address and activates it through
     * ActivationActivity; returns the key's SKM token.
     */
    public static String activateBusinessKey(StandInServers servers, String email) throws InterruptedException {
        String activationToken = servers.skm.createBusinessKey(email, "Ann", "Lee", "Corp",
                SkmServer.CREDENTIAL_STANDARD);
        approveLink(servers, activationToken);
        return servers.skm.keyTokens(email).get(0);
    }

    /** Taps a business key's activation link, approves it and opens the main screen. */
    static MainActivity activateByLink(StandInServers servers, String activationToken) throws Exception {
        return toMain(approveLink(servers, activationToken).get());
    }

    /** A business key activated from its link, as the user approves it; then Main. */
    public static MainActivity activateKeyAndOpenMain(StandInServers servers) throws Exception {
        return activateKeyAndStartMain(servers).get();
    }

    /** As activateKeyAndOpenMain, with Main's controller, for a test that recreates it. */
    public static ActivityController<MainActivity> activateKeyAndStartMain(StandInServers servers) throws Exception {
        String token = servers.skm.createBusinessKey("pat@corp.test", "Pat", "Kim", "Corp",
                SkmServer.CREDENTIAL_STANDARD);
        approveLink(servers, token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Logs in to the one personal key SKM knows for this address, with the emailed code. */
    static MainActivity loginPersonal(StandInServers servers, String email) throws Exception {
        prepare(servers);
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        NavController nav = activationNav(activity);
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
        waitFor("the congratulations screen", () -> destination(nav) == R.id.congratulationsFragment);
        return toMain(activity);
    }

    private static MainActivity toMain(ActivationActivity activity) throws Exception {
        activity.findViewById(R.id.btnDoLater).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        NavController mainNav = navController(main);
        waitFor("the home screen", () -> destination(mainNav) == R.id.homeFragment);
        return main;
    }

    /** The PC shows a pairing QR code; the user scans it from the drawer's Pair with PC. */
    public static String pairPc(MainActivity main, StandInServers servers, String pcName) throws Exception {
        String qrCode = servers.idmp.newPairingQrCode(pcName, "Windows", "11");
        scanFromDrawer(main, qrCode);
        waitFor("the paired message", () -> dialogMessage(main.getSupportFragmentManager())
                .equals(main.getString(R.string.message_successfully_paired)));
        return qrCode;
    }

    /** Pair with PC in the drawer, and a QR code in front of the camera. */
    public static void scanFromDrawer(MainActivity main, String qrCode) throws Exception {
        NavController nav = navController(main);
        main.findViewById(R.id.cnsPairWithPc).performClick();
        waitFor("the scanner", () -> destination(nav) == R.id.scanQRFragment && StandInCamera.isOpen());
        StandInCamera.show(qrImage(qrCode));
        waitFor("the scanner to close", () -> destination(nav) == R.id.homeFragment);
        StandInCamera.show(null);
    }

    public static Bitmap qrImage(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
        return bitmap;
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
}
