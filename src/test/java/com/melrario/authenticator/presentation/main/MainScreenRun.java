package com.melrario.authenticator.presentation.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.melrario.authenticator.R;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.presentation.activation.ActivationActivity;
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * What the main-screen job tests share: a key activated through the app's own activation link
 * flow against the stand-ins, waiting on the main looper, and answering the alert dialog shown.
 */
public final class MainScreenRun {

    private MainScreenRun() {
    }

    /**
     * Points the app at the stand-ins, has SKM's administrator create a business key for the
     * address and activates it through ActivationActivity; returns the key's SKM token.
     */
    public static String activateBusinessKey(StandInServers servers, String email) throws InterruptedException {
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.DEVICE_NAME, "Test phone");
        new SecureSharedPreferences(RuntimeEnvironment.getApplication())
                .storeServerBaseUrl(servers.baseDomain());
        String activationToken = servers.skm.createBusinessKey(email, "Ann", "Lee", "Corp",
                SkmServer.CREDENTIAL_STANDARD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivationActivity.class)
                .putExtra("EXTRA_TAPPED_LINK", servers.activationLink(activationToken));
        ActivationActivity activity =
                Robolectric.buildActivity(ActivationActivity.class, intent).setup().get();
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment)).getNavController();
        waitFor("the approval screen", () -> destination(nav) == R.id.securityKeyActivationFragment);
        ((CheckBox) activity.findViewById(R.id.eulaCheckbox)).setChecked(true);
        activity.findViewById(R.id.activationApproveButton).performClick();
        waitFor("the congratulations screen", () -> destination(nav) == R.id.congratulationsFragment);
        return servers.skm.keyTokens(email).get(0);
    }

    public static NavController navController(MainActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.navHostMain)).getNavController();
    }

    public static int destination(NavController navController) {
        NavDestination current = navController.getCurrentDestination();
        return current == null ? 0 : current.getId();
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting for " + what);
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
}
