package com.melrario.authenticator.presentation.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melrario.authenticator.R;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.presentation.activation.ActivationActivity;
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.camera.StandInCamera;
import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * The user's steps the pairing runs share: a key activated from its link, Main, and a PC paired
 * by scanning the QR code the PC shows (drawer, Pair with PC, camera).
 */
public final class PairingRun {

    private PairingRun() {
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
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

    public static NavController navController(MainActivity main) {
        return ((NavHostFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.navHostMain)).getNavController();
    }

    /** A business key activated from its link, as the user approves it; then Main. */
    public static MainActivity activateKeyAndOpenMain(StandInServers servers) throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Settings.Global.putString(app.getContentResolver(), Settings.Global.DEVICE_NAME, "Test phone");
        app.getSecureSharedPreferences().storeServerBaseUrl(servers.baseDomain());
        String token = servers.skm.createBusinessKey("pat@corp.test", "Pat", "Kim", "Corp",
                SkmServer.CREDENTIAL_STANDARD);
        Intent link = new Intent(app, ActivationActivity.class)
                .putExtra("EXTRA_TAPPED_LINK", servers.activationLink(token));
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class, link).setup().get();
        NavController activationNav = ((NavHostFragment) activation.getSupportFragmentManager()
                .findFragmentById(R.id.fragment)).getNavController();
        waitFor("the approval screen",
                () -> destination(activationNav) == R.id.securityKeyActivationFragment);
        ((CheckBox) activation.findViewById(R.id.eulaCheckbox)).setChecked(true);
        activation.findViewById(R.id.activationApproveButton).performClick();
        waitFor("the congratulations screen",
                () -> destination(activationNav) == R.id.congratulationsFragment);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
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

    /** The alert dialog on screen, from any fragment manager under this one, or null. */
    public static AlertDialog shownDialog(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof FragmentAlertDialog) {
                AlertDialog dialog = (AlertDialog) ((FragmentAlertDialog) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    return dialog;
                }
            }
            if (fragment.isAdded()) {
                AlertDialog nested = shownDialog(fragment.getChildFragmentManager());
                if (nested != null) {
                    return nested;
                }
            }
        }
        return null;
    }

    /** The message of the alert dialog on screen, or "". */
    public static String dialogMessage(FragmentManager fragments) {
        AlertDialog dialog = shownDialog(fragments);
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Presses a button of the alert dialog on screen. */
    public static void clickDialogButton(FragmentManager fragments, int which) {
        AlertDialog dialog = shownDialog(fragments);
        if (dialog == null) {
            throw new AssertionError("no alert dialog is showing");
        }
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
}
