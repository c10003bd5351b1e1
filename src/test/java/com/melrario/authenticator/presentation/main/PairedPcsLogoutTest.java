/*
 * Drives the paired-PC list, the PC's bottom sheet and the logout flow on the main screen, with
 * IDMP as the source of each PC's details. Both tests pair one PC and then open the list from the
 * drawer. They open the PC's sheet by clicking its row and log it out through the sheet. The sheet
 * is found by searching the nav host's fragment tree, because it is not a direct child of the
 * activity. Per-test cleanup closes the database and clears the plain preferences, so each test
 * starts with an empty list.
 */
package com.melrario.authenticator.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.melrario.authenticator.R;
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper;
import com.melrario.authenticator.notification.LinkActivation;
import com.melrario.authenticator.presentation.pairedPc.PairedPcBottomSheetFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.StandInServers;

/**
 * The paired PCs screen lists the PC paired before, its sheet shows the PC's details, and
 * logging it out removes it on IDMP and from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PairedPcsLogoutTest {

    /**
     * Shared by both tests and also read by logOutFromTheSheet to check that IDMP has dropped the
     * pairing.
     */
    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        AndroidKeyStoreProvider.install();
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /** The database and the app's plain preferences outlive Robolectric's per-test application. */
    @After
    public void forgetTheRun() throws Exception {
        LinkActivation.closeDatabase();
        SharedPreferencesHelper.INSTANCE.clearAll();
    }

    @Test
    public void pairedPcIsListedShownAndLoggedOut() throws Exception {
        MainActivity main = MainScreenRun.activateKeyAndOpenMain(servers);
        String qrCode = MainScreenRun.pairPc(main, servers, "Office PC");
        // The pairing result dialog has to be dismissed first; otherwise the drawer click in
        // openPairedPcs would land behind it.
        MainScreenRun.clickDialogButton(main.getSupportFragmentManager(), AlertDialog.BUTTON_POSITIVE);

        View row = openPairedPcs(main).getChildAt(0);
        assertEquals("Office PC", ((TextView) row.findViewById(R.id.textViewPcName)).getText().toString());
        // The OS name is not entered anywhere in this test, so it can only come from the PC data
        // that IDMP returns for the pairing.
        assertEquals("Windows", ((TextView) row.findViewById(R.id.textViewOsName)).getText().toString());

        row.performClick();
        FragmentManager screens = screens(main);
        // The sheet fragment can be registered before its view is created, so the wait checks
        // both; reading its fields any earlier could dereference a null view.
        MainScreenRun.waitFor("the PC's sheet", () -> sheet(screens) != null && sheet(screens).getView() != null);
        View details = sheet(screens).getView();
        assertEquals("Office PC", ((TextView) details.findViewById(R.id.textViewPcName)).getText().toString());
        assertEquals("Test lab", ((TextView) details.findViewById(R.id.textViewLocation)).getText().toString());
        assertEquals("2.0.0", ((TextView) details.findViewById(R.id.textViewPairingToolVersion)).getText().toString());

        logOutFromTheSheet(main, details, qrCode);
        // Logging out one PC must not drop the phone's own paired-PC token, which later pairings
        // still use.
        assertNotNull(main.getSecureSharedPreferences().getPairedPCToken());
    }

    /** A rotation recreates the open sheet: it shows the same PC, and its logout still updates the list. */
    @Test
    public void sheetRecreatedByARotationStillLogsThePcOut() throws Exception {
        // The controller is kept rather than only the activity, so the activity can be recreated
        // later in the test.
        ActivityController<MainActivity> controller = MainScreenRun.activateKeyAndStartMain(servers);
        String qrCode = MainScreenRun.pairPc(controller.get(), servers, "Lab PC");
        MainScreenRun.clickDialogButton(controller.get().getSupportFragmentManager(), AlertDialog.BUTTON_POSITIVE);
        openPairedPcs(controller.get()).getChildAt(0).performClick();
        // Only the fragment's presence is awaited here; its view is read after recreation, from
        // the new activity.
        MainScreenRun.waitFor("the PC's sheet", () -> sheet(screens(controller.get())) != null);

        // recreate replaces the activity instance, so every later lookup must go through
        // controller.get() and not through the old reference.
        controller.recreate();
        MainActivity main = controller.get();
        // The fragment managers of the old activity are gone after recreation, so the nav host's
        // child manager is fetched again from the new one.
        FragmentManager screens = screens(main);
        MainScreenRun.waitFor("the recreated sheet", () -> sheet(screens) != null && sheet(screens).getView() != null);
        View details = sheet(screens).getView();
        assertEquals("Lab PC", ((TextView) details.findViewById(R.id.textViewPcName)).getText().toString());
        // The logout is run against the recreated sheet, which shows that the new sheet is still
        // wired to the list's update.
        logOutFromTheSheet(main, details, qrCode);
    }

    /** The paired PCs screen, from the drawer, once it lists the one PC. */
    private static RecyclerView openPairedPcs(MainActivity main) throws Exception {
        NavController nav = MainScreenRun.navController(main);
        main.findViewById(R.id.cnsManagePairedPcs).performClick();
        MainScreenRun.waitFor("the paired PCs screen", () -> MainScreenRun.destination(nav) == R.id.managePairedPcsFragment);
        RecyclerView list = main.findViewById(R.id.recyclerViewPairedPcs);
        // Both conditions are needed: the list is made visible before its rows are bound, and
        // exactly one row is expected because only one PC was paired.
        MainScreenRun.waitFor("the PC in the list", () -> list.getVisibility() == View.VISIBLE
                && list.getChildCount() == 1);
        return list;
    }

    /** Logout on the sheet, confirmed: the sheet closes, the list empties, IDMP forgets the PC. */
    private static void logOutFromTheSheet(MainActivity main, View details, String qrCode) throws Exception {
        // The manager is looked up before the logout click, so the closing check below keeps
        // searching the same nav host.
        FragmentManager screens = screens(main);
        details.findViewById(R.id.buttonLogout).performClick();
        // The wait compares the dialog's message, not just whether a dialog exists, so a leftover
        // pairing dialog cannot pass for the logout warning.
        MainScreenRun.waitFor("the logout warning", () -> MainScreenRun.dialogMessage(main.getSupportFragmentManager())
                .equals(main.getString(R.string.message_logout_pc_warning)));
        MainScreenRun.clickDialogButton(main.getSupportFragmentManager(), AlertDialog.BUTTON_POSITIVE);

        MainScreenRun.waitFor("the sheet to close", () -> sheet(screens) == null);
        // An empty list is detected through the placeholder becoming visible rather than through a
        // zero child count.
        MainScreenRun.waitFor("the empty list", () -> main.findViewById(R.id.txtPlaceholder).getVisibility() == View.VISIBLE);
        assertNull("logged out on IDMP", servers.idmp.appIdOf(qrCode));
    }

    private static FragmentManager screens(MainActivity main) {
        // Destinations live in the nav host fragment's child manager, not in the activity's own
        // manager, which is why the sheet is searched from here.
        return main.getSupportFragmentManager().findFragmentById(R.id.navHostMain).getChildFragmentManager();
    }

    /**
     * Searches depth first through each fragment and then its children, and returns the first
     * PairedPcBottomSheetFragment it meets.
     */
    private static PairedPcBottomSheetFragment sheet(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof PairedPcBottomSheetFragment) {
                return (PairedPcBottomSheetFragment) fragment;
            }
            // Only added fragments are searched further, since a fragment that is not attached to
            // a host has no child manager to ask.
            PairedPcBottomSheetFragment nested = fragment.isAdded() ? sheet(fragment.getChildFragmentManager()) : null;
            if (nested != null) {
                return nested;
            }
        }
        // Returning null when nothing matches is what lets the close wait in logOutFromTheSheet
        // treat a missing sheet as closed.
        return null;
    }
}
