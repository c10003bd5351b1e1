/*
 * Scans a QR code that no PC has shown and checks that the pairing fails on screen and leaves no
 * token and no paired-PC row.
 */
package com.melrario.authenticator.presentation.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.melrario.authenticator.R;
import com.melrario.authenticator.data.source.local.AppDatabase;

import kotlinx.coroutines.GlobalScope;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.StandInServers;

/**
 * A QR code IDMP does not know (no PC showed it): the pairing fails on screen, and no paired-PC
 * token or paired PC is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingRefusedTest {

    /**
     * Shared by the class's single test and started once before it.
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

    @Test
    public void unknownQrCodeFailsAndKeepsNothing() throws Exception {
        MainActivity main = MainScreenRun.activateKeyAndOpenMain(servers);

        // This code was never registered with IDMP, so IDMP has nothing to pair it with.
        MainScreenRun.scanFromDrawer(main, "5f0c2a9e7d41b38c6e2f90a1d4b7c3e8");

        // The wait matches the exact failure message, so any other dialog that opens first does
        // not end the wait.
        MainScreenRun.waitFor("the failure message", () -> MainScreenRun.dialogMessage(main.getSupportFragmentManager())
                .equals(main.getString(R.string.message_pairing_failed)));
        // The token stays null, so a refused pairing writes nothing to the secure preferences.
        assertNull(main.getSecureSharedPreferences().getPairedPCToken());
        AppDatabase database = AppDatabase.Companion.getInstance(main, GlobalScope.INSTANCE,
                main.getSecureSharedPreferences());
        try (Cursor rows = database.getOpenHelper().getReadableDatabase().query("SELECT id FROM paired_pc")) {
            // An empty result means the refusal added no row to paired_pc.
            assertFalse(rows.moveToFirst());
        }
    }
}
