/*
 * Checks that pairing a PC from a scanned QR code leaves the phone, the IDMP server and the local
 * database in agreement. Each test activates a key, opens the main screen and pairs through
 * MainScreenRun. It then reads the result back from the secure preferences, from the server's
 * records and from the paired_pc table. The servers are shared by every test in the class. Each
 * test's database and plain preferences are wiped afterwards, so no paired PC carries over into
 * the next test.
 */
package com.melrario.authenticator.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;

import co.nstant.in.cbor.CborDecoder;
import co.nstant.in.cbor.model.Array;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.UnicodeString;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper;
import com.melrario.authenticator.helper.Converter;
import com.melrario.authenticator.notification.LinkActivation;

import java.util.Arrays;

import kotlinx.coroutines.GlobalScope;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.StandInServers;

/**
 * A PC shows its pairing QR code; the phone scans it from the drawer, answers a local
 * GetInfo, pairs on IDMP with it, keeps the paired-PC token and syncs the paired PCs to its list.
 */
@RunWith(RobolectricTestRunner.class)
public class PairPcByQrCodeTest {

    /**
     * Started once for the whole class and read by every test, so server-side pairings from one
     * test remain visible to later ones.
     */
    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        // The key store provider is installed before the servers start and before any activity is
        // built, so key operations during activation have a provider to use.
        AndroidKeyStoreProvider.install();
        servers = StandInServers.start();
        // routeThisJvm is called once here, before any test runs, so each test's network calls
        // reach these same servers.
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /** The database and the app's plain preferences outlive Robolectric's per-test application. */
    @After
    public void forgetTheRun() throws Exception {
        // Both steps are needed: closing only the database would still leave tokens in the
        // preferences, and the next activation would start from them.
        LinkActivation.closeDatabase();
        SharedPreferencesHelper.INSTANCE.clearAll();
    }

    @Test
    public void scannedPcIsPairedAndListed() throws Exception {
        MainActivity main = MainScreenRun.activateKeyAndOpenMain(servers);

        String qrCode = MainScreenRun.pairPc(main, servers, "Office PC");

        SecureSharedPreferences preferences = main.getSecureSharedPreferences();
        String token = preferences.getPairedPCToken();
        assertNotNull(token);
        assertNotNull("paired on IDMP", servers.idmp.appIdOf(qrCode));
        // The phone's notify id must be the one IDMP stored against this paired-PC token, which
        // ties the pairing to this phone.
        assertEquals(preferences.getNotifyId(), servers.idmp.notifyIdOf(token));
        // The GetInfo answer IDMP got: CTAPBLE_MSG, length, status 0, then the CBOR map.
        byte[] getInfo = Converter.decodeFromHexadecimal(servers.idmp.getInfoOf(token));
        assertEquals((byte) 0x83, getInfo[0]);
        // Bytes 1 and 2 hold a big-endian length of everything after the 3-byte header, status
        // included; for a 60-byte answer they read 0x00 0x39, which is 57.
        assertEquals(getInfo.length - 3, ((getInfo[1] & 0xFF) << 8) | (getInfo[2] & 0xFF));
        assertEquals(0, getInfo[3]);
        // The CBOR body starts after the status byte at index 4; decode returns a list of items,
        // and the GetInfo map is the first.
        Map info = (Map) CborDecoder.decode(Arrays.copyOfRange(getInfo, 4, getInfo.length)).get(0);
        // Key 1 of a CTAP2 GetInfo map is the versions array, so a FIDO2 authenticator must list
        // "FIDO_2_0" there.
        assertTrue(((Array) info.get(new UnsignedInteger(1))).getDataItems().contains(new UnicodeString("FIDO_2_0")));

        AppDatabase database = AppDatabase.Companion.getInstance(main, GlobalScope.INSTANCE, preferences);
        // The row is polled with waitFor instead of being checked once, because nothing here
        // guarantees the sync has written it by the time pairPc returns.
        MainScreenRun.waitFor("the paired PC row", () -> {
            try (Cursor rows = database.getOpenHelper().getReadableDatabase()
                    .query("SELECT id, pc_name FROM paired_pc")) {
                // The row's id must equal the app id IDMP assigned to this QR code, not merely be
                // any id.
                return rows.moveToFirst() && rows.getString(1).equals("Office PC")
                        && rows.getString(0).equals(servers.idmp.appIdOf(qrCode));
            }
        });
    }

    @Test
    public void pairedPcsOfEveryPageAreKept() throws Exception {
        MainActivity main = MainScreenRun.activateKeyAndOpenMain(servers);
        // IDMP lists 10 PCs a page: the 11th PC's pairing syncs two pages.
        for (int i = 1; i <= 11; i++) {
            MainScreenRun.pairPc(main, servers, "PC " + i);
            // Each pairing's confirmation dialog is dismissed before the next scan, so the next
            // scan starts from the main screen.
            MainScreenRun.clickDialogButton(main.getSupportFragmentManager(), AlertDialog.BUTTON_POSITIVE);
        }

        AppDatabase database = AppDatabase.Companion.getInstance(main, GlobalScope.INSTANCE,
                main.getSecureSharedPreferences());
        MainScreenRun.waitFor("all 11 paired PC rows", () -> {
            try (Cursor rows = database.getOpenHelper().getReadableDatabase()
                    .query("SELECT COUNT(*) FROM paired_pc")) {
                // A count of 11 shows the second page was fetched and kept as well; a sync that
                // read only the first page would stop at 10.
                return rows.moveToFirst() && rows.getInt(0) == 11;
            }
        });
    }
}
