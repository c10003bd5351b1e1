package com.melrario.authenticator.presentation.main;

import static com.melrario.authenticator.presentation.main.MainScreenRun.destination;
import static com.melrario.authenticator.presentation.main.MainScreenRun.navController;
import static com.melrario.authenticator.presentation.main.MainScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.melrario.authenticator.R;
import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.converter.StorageLocationConverter;
import com.melrario.authenticator.domain.StorageLocation;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.GlobalScope;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * The credentials of a Premium business key. Passkeys in SKM's remote key store are synced
 * (/tokens/credentials) into the database when the key is opened from home, and listed with the
 * one kept on the phone; search narrows the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialsTest {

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

    /** The text each row shows in a view, row by row (rows are scrolled into view). */
    static List<String> shownTexts(RecyclerView list, int id) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The lambda below needs an effectively final copy of i.
            int position = i;
            // Rows off screen have no view holder, so each position is scrolled to and waited for
            // before its text is read. This keeps the texts in adapter order.
            list.scrollToPosition(position);
            waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
            TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** Clicks the row whose relying party reads rpLabel. */
    static void clickRow(RecyclerView list, String rpLabel) throws InterruptedException {
        List<String> rps = shownTexts(list, R.id.txtRpName);
        // If labels repeat, indexOf picks the first matching row.
        int position = rps.indexOf(rpLabel);
        list.scrollToPosition(position);
        waitFor("the row of " + rpLabel, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static RecyclerView openCredentials(MainActivity activity) throws Exception {
        NavController nav = navController(activity);
        // The key card appears only once home has loaded, so its name view is polled for before
        // clicking.
        waitFor("the key card", () -> activity.findViewById(R.id.txtKeyName) != null);
        activity.findViewById(R.id.txtKeyName).performClick();
        waitFor("the credentials screen", () -> destination(nav) == R.id.credentialsFragment);
        // Returned as soon as the credentials screen is the destination, so callers still wait for
        // its adapter and rows.
        return activity.findViewById(R.id.recycler_view_credentials);
    }

    @Test
    public void premiumKeySyncsListsAndSearchesItsCredentials() throws Exception {
        String activation = servers.skm.createBusinessKey("cara@corp.test", "Cara", "Diaz", "Corp",
                SkmServer.CREDENTIAL_PREMIUM);
        MainActivity activity = MainScreenRun.activateByLink(servers, activation);
        String token = servers.skm.keyTokens("cara@corp.test").get(0);
        servers.skm.addRemoteCredential(token, "mail.example", "Mail", "u-1", "cara@mail.example");
        servers.skm.addRemoteCredential(token, "shop.example", "Shop", "u-2", "cara.d");

        AppDatabase database = AppDatabase.Companion.getInstance(activity, GlobalScope.INSTANCE,
                activity.getSecureSharedPreferences());
        // Written straight to the database and kept on the phone, next to the two credentials in
        // SKM.
        MainScreenRun.addLocalCredential(database, MainScreenRun.keyId(database), "local-1",
                "forum.example", "Forum", "u-3", "cara");

        RecyclerView list = openCredentials(activity);
        // Three rows are expected: two synced from SKM plus the local one.
        waitFor("the synced credentials", () -> list.getAdapter() != null
                && list.getAdapter().getItemCount() == 3);
        List<String> rps = shownTexts(list, R.id.txtRpName);
        // Sorted because the check is on membership, not on the order the list uses.
        java.util.Collections.sort(rps);
        assertEquals("[Forum, Mail, Shop]", rps.toString());
        // Only the two synced credentials are stored as ON_CLOUD_HSM. The converter gives the
        // integer that the column holds.
        assertEquals(2, count(database, "SELECT COUNT(*) FROM fido2_credential WHERE storage_location = "
                + new StorageLocationConverter().toInt(StorageLocation.ON_CLOUD_HSM)));

        // The search bar stays hidden until the search menu item is clicked.
        assertEquals(View.GONE, activity.findViewById(R.id.cnsSearch).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.search);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cnsSearch).getVisibility());
        ((EditText) activity.findViewById(R.id.edtSearch)).setText("shop");
        // Filtering on "shop" must leave a single row.
        waitFor("the search result", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("[Shop]", shownTexts(list, R.id.txtRpName).toString());
    }

    static int count(AppDatabase database, String sql) {
        // Runs raw SQL on the readable database and returns the first column of the first row, so
        // it suits COUNT(*) queries. try-with-resources closes the cursor.
        try (android.database.Cursor cursor = database.getOpenHelper().getReadableDatabase().query(sql)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
