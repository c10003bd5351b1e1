/*
 * Two Robolectric tests of the activity log upload against local servers shared by the class. Each
 * test activates a key for its own user, writes kept rows straight into the activity_log table
 * with keepLog, then triggers an upload and polls until the server holds the expected credential
 * ids and the local table is empty. The first goes through MainActivity, WorkManager and a
 * validated network set up by hand, and also checks the worker's period count; the second calls
 * syncActivityLogs twice back to back and checks nothing is sent twice.
 */
package com.melrario.authenticator.activityLog;

import static com.melrario.authenticator.notification.LinkActivation.query;
import static com.melrario.authenticator.notification.LinkActivation.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.melrario.authenticator.app.App;
import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper;
import com.melrario.authenticator.data.source.local.converter.CtapCommandTypeConverter;
import com.melrario.authenticator.model.CtapCommandType;
import com.melrario.authenticator.notification.LinkActivation;
import com.melrario.authenticator.presentation.home.HomeFragment;
import com.melrario.authenticator.presentation.home.HomeViewModel;
import com.melrario.authenticator.presentation.main.MainActivity;

import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.GlobalScope;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * The home screen enqueues ActivityLogWorker (daily, on a validated network); WorkManager
 * builds it through the app's CustomWorkerFactory, and it uploads the activity logs the phone kept
 * while it could not send them, in batches per key, then deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLogUploadTest {

    /**
     * Shared by both tests; each creates its own user, ida or eve, so their logs stay apart on the
     * server.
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

    /** The database and the app's plain preferences outlive Robolectric's per-test application. */
    @After
    public void forgetTheRun() throws Exception {
        LinkActivation.closeDatabase();
        SharedPreferencesHelper.INSTANCE.clearAll();
    }

    private static void keepLog(SupportSQLiteDatabase db, String keyId, String credentialId) {
        // Only the credential id, creation time and key id vary; the action type is stored through
        // the app's own converter, so the column holds the integer the app reads back as
        // GET_ASSERTION. should_show_log is 1 on every row.
        db.execSQL("INSERT INTO activity_log (credential_id, action_type, rp_id, rp_name, user_id, user_name, "
                        + "user_display_name, should_show_log, created_at, security_key_id) "
                        + "VALUES (?, ?, 'shop.example', 'Shop', 'u-1', 'dan', 'Dan', 1, ?, ?)",
                new Object[]{credentialId, new CtapCommandTypeConverter().toInt(CtapCommandType.GET_ASSERTION),
                        System.currentTimeMillis(), keyId});
    }

    @Test
    public void workerEnqueuedByHomeUploadsTheKeptLogs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String activation = servers.skm.createBusinessKey("ida@corp.test", "Ida", "Sun", "Corp",
                SkmServer.CREDENTIAL_STANDARD);
        // Returns the key id that keepLog writes as security_key_id, so the rows belong to the
        // activated key.
        String keyId = LinkActivation.activate(servers, activation);
        String token = servers.skm.keyTokens("ida@corp.test").get(0);

        // Setting up MainActivity is the trigger the test relies on for the enqueue; the activity
        // object is not kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        WorkManager workManager = WorkManager.getInstance(app);
        waitFor("the worker enqueued by home", () -> {
            try {
                // Exactly one entry under the unique name, still ENQUEUED: the worker is waiting,
                // not yet run, so the rows written next are in place before it starts.
                List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork("ACTIVITY_LOG_WORKER_NAME").get();
                return infos.size() == 1 && infos.get(0).getState() == WorkInfo.State.ENQUEUED;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // Logs kept on the phone, 16 of them: one full batch of 15 and one more.
        SupportSQLiteDatabase db = AppDatabase.Companion.getInstance(app, GlobalScope.INSTANCE,
                new SecureSharedPreferences(app)).getOpenHelper().getWritableDatabase();
        String[] credentials = new String[16];
        for (int i = 0; i < credentials.length; i++) {
            credentials[i] = "cred-" + i;
            keepLog(db, keyId, credentials[i]);
        }

        // The phone's network becomes validated: the worker's constraint is met.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(validated).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(network, validated);
        // After the capabilities are set, every registered callback is called by hand, first
        // onAvailable and then onCapabilitiesChanged, so listeners watching the network see it
        // appear and then gain its new capabilities.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, validated);
        }

        // 16 on the server means both batches arrived, the full one of 15 and the single extra
        // row.
        waitFor("the logs on SKM", () -> servers.skm.activityLogCredentialIds(token).size() == 16);
        // Deletion is awaited separately because it follows the upload; query returns the count as
        // text, so it is compared with "0".
        waitFor("the kept logs deleted", () -> "0".equals(query("SELECT COUNT(*) FROM activity_log")));
        // Sets compare ids without order; together with the size of 16 checked above, this rules
        // out a missing, foreign or repeated id.
        assertEquals(new java.util.HashSet<>(Arrays.asList(credentials)),
                new java.util.HashSet<>(servers.skm.activityLogCredentialIds(token)));
        String workId = workManager.getWorkInfosForUniqueWork("ACTIVITY_LOG_WORKER_NAME").get().get(0).getId().toString();
        // WorkManager's own records are read off the main thread, as WorkManager reads them.
        WorkSpec spec = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(workId)).get();
        // One completed period: the 16 rows went up in a single run of the periodic work.
        assertEquals("runs of the periodic worker", 1, spec.getPeriodCount());
    }

    @Test
    public void twoSyncsInARowSendEachKeptLogOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String activation = servers.skm.createBusinessKey("eve@corp.test", "Eve", "Ng", "Corp",
                SkmServer.CREDENTIAL_STANDARD);
        String keyId = LinkActivation.activate(servers, activation);
        String token = servers.skm.keyTokens("eve@corp.test").get(0);
        SupportSQLiteDatabase db = AppDatabase.Companion.getInstance(app, GlobalScope.INSTANCE,
                new SecureSharedPreferences(app)).getOpenHelper().getWritableDatabase();
        // Three rows, well under one batch of 15, so any repeat would be a whole second upload
        // rather than a split.
        for (int i = 0; i < 3; i++) {
            keepLog(db, keyId, "cred-" + i);
        }

        // Each home screen created asks for a sync; two of them, one right after the other.
        HomeFragment home = new HomeFragment();
        // Injecting a bare fragment gives it the app's ViewModelFactory without an activity; the
        // two create() calls act as two home screens made one after the other.
        App.getInjector().inject(home);
        home.getViewModelFactory().create(HomeViewModel.class).syncActivityLogs();
        home.getViewModelFactory().create(HomeViewModel.class).syncActivityLogs();

        waitFor("the kept logs deleted", () -> "0".equals(query("SELECT COUNT(*) FROM activity_log")));
        // At least 3, not exactly 3, so a duplicate upload still ends the wait and is caught by
        // the exact check below.
        waitFor("the logs on SKM", () -> servers.skm.activityLogCredentialIds(token).size() >= 3);
        // A second upload of the same logs would follow within moments.
        Thread.sleep(500);
        // Exactly 3 after the pause: both syncs together sent each kept log once.
        assertEquals(3, servers.skm.activityLogCredentialIds(token).size());
    }
}
