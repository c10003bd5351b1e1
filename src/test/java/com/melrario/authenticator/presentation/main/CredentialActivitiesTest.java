package com.melrario.authenticator.presentation.main;

import static com.melrario.authenticator.presentation.main.MainScreenRun.destination;
import static com.melrario.authenticator.presentation.main.MainScreenRun.navController;
import static com.melrario.authenticator.presentation.main.MainScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Html;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.melrario.authenticator.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * Activity history from SKM (/tokens/credentialsLogs, 30 a page). A credential's history is
 * opened from its information screen and pages on past the first 30 entries; the key's whole
 * history is opened from the key's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialActivitiesTest {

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

    /** Scrolls to the end until the list stops growing; the number of entries loaded. */
    private static int scrollThrough(RecyclerView list) throws InterruptedException {
        // -1 can never equal an item count, so the loop always runs at least once.
        int seen = -1;
        // Stops once a full round adds no items, or after 20 rounds, so a list that keeps growing
        // cannot hang the test.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() != seen; i++) {
            seen = list.getAdapter().getItemCount();
            // Moves to the last loaded row, where a further page is expected. max(0, …) keeps an
            // empty list at position 0.
            list.scrollToPosition(Math.max(0, seen - 1));
            // Ten rounds of idling the main looper with 30 ms sleeps, about 300 ms in all, give
            // background loads time to finish and post their results.
            for (int j = 0; j < 10; j++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(30);
            }
        }
        return list.getAdapter().getItemCount();
    }

    @Test
    public void credentialHistoryPagesAndKeyHistoryListsAll() throws Exception {
        String activation = servers.skm.createBusinessKey("eve@corp.test", "Eve", "Fox", "Corp",
                SkmServer.CREDENTIAL_PREMIUM);
        MainActivity activity = MainScreenRun.activateByLink(servers, activation);
        String token = servers.skm.keyTokens("eve@corp.test").get(0);
        String mail = servers.skm.addRemoteCredential(token, "mail.example", "Mail", "u-1", "eve@mail.example");
        servers.skm.addRemoteCredential(token, "shop.example", "Shop", "u-2", "eve.f");
        // With 34 sign-ins the Mail history runs past one 30-entry page. The checks below expect
        // 35 entries for Mail and 36 for the whole key, which is one more per credential than the
        // sign-ins recorded.
        servers.skm.recordSignIns(token, mail, 34);
        NavController nav = navController(activity);
        RecyclerView credentials = CredentialsTest.openCredentials(activity);
        waitFor("the synced credentials", () -> credentials.getAdapter() != null
                && credentials.getAdapter().getItemCount() == 2);
        CredentialsTest.clickRow(credentials, "Mail");
        waitFor("the credential information", () -> destination(nav) == R.id.credentialInformationFragment);
        activity.findViewById(R.id.cnsActivities).performClick();
        waitFor("the credential's history", () -> destination(nav) == R.id.credentialActivitiesFragment);
        RecyclerView history = activity.findViewById(R.id.recycler_view_activities);
        // Waits for a first page of at least 30 entries, so scrollThrough starts from a loaded
        // list.
        waitFor("the first page", () -> history.getAdapter() != null && history.getAdapter().getItemCount() >= 30);
        assertEquals(35, scrollThrough(history));
        // The title string is HTML formatted with the relying-party label, so it is rendered
        // through Html.fromHtml to get the plain text the row shows.
        String signIn = Html.fromHtml(activity.getString(R.string.sign_in_activity_title, "Mail"), 0).toString();
        // Back at the top, the first child holds the newest entry, which must be a Mail sign-in.
        history.scrollToPosition(0);
        waitFor("the newest entry", () -> history.getChildCount() > 0);
        assertEquals(signIn, ((TextView) history.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());

        // Pops back to the credentials list, keeping it on the stack, so the settings menu item is
        // clicked from there.
        nav.popBackStack(R.id.credentialsFragment, false);
        waitFor("the credentials screen", () -> destination(nav) == R.id.credentialsFragment);
        shadowOf(activity).clickMenuItem(R.id.securityKeySettingsFragment);
        waitFor("the key's settings", () -> destination(nav) == R.id.securityKeySettingsFragment);
        // Waits until the recent-activities row is actually shown, not only present, before
        // clicking it.
        waitFor("the settings rows", () -> activity.findViewById(R.id.constraintLayoutRecentActivities).isShown());
        activity.findViewById(R.id.constraintLayoutRecentActivities).performClick();
        waitFor("the key's history", () -> destination(nav) == R.id.credentialActivitiesFragment);
        RecyclerView all = activity.findViewById(R.id.recycler_view_activities);
        waitFor("the first page", () -> all.getAdapter() != null && all.getAdapter().getItemCount() >= 30);
        // The key-wide history also holds Shop's entry, which makes one more than Mail's 35.
        assertEquals(36, scrollThrough(all));
        assertTrue(activity.getSupportActionBar().getTitle().toString()
                .equals(activity.getString(R.string.all_activities_on_key)));
    }
}
