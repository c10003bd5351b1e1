/*
 * Tests AppDatabase on its own, under a plain Application. The first test writes a version 19
 * SQLite file with raw SQL, then lets getInstance open it. It checks that each row reached its new
 * tables through the migrations and that the file ends up encrypted. The second test builds a
 * fresh in-memory schema to check the default-key switch, the offline usage counter and the trim
 * of debug logs to the 300 newest rows. Because getInstance caches its database in a static field,
 * that field is closed and cleared around every test.
 */
package com.melrario.authenticator.data.source.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import com.melrario.authenticator.data.source.local.entity.DebugLogEntity;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyConfigEntity;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyDetailsEntity;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyEntity;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyLicenseEntity;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyWorkspaceEntity;
import com.melrario.authenticator.domain.SecurityKeyStatus;
import com.melrario.authenticator.domain.SecurityKeyType;
import com.melrario.authenticator.domain.StorageLocation;
import com.melrario.authenticator.domain.WorkspaceType;
import com.melrario.authenticator.presentation.activation.SecurityKeySkin;
import com.melrario.authenticator.presentation.activation.SecurityKeyVerificationType;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Function;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.keystore.AndroidKeyStoreProvider;

/**
 * The app's database as DatabaseModule opens it. A plain Application hosts it: the database needs
 * nothing of the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {

    /**
     * The Robolectric application: a plain Application here, because of the config override.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** getInstance keeps the first database it opens; an earlier test in this JVM may have opened one. */
    @Before
    @After
    public void forgetTheOpenDatabase() throws Exception {
        // The cached database is reached by reflection on the private static field, since nothing
        // else shown resets it.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        AppDatabase open = (AppDatabase) instance.get(null);
        // Closing before forgetting releases the file, so the next getInstance opens it anew and
        // runs the migrations on what the test wrote.
        if (open != null) {
            open.close();
        }
        // With the field null, the next getInstance call has to open a new database instead of
        // returning the old one.
        instance.set(null, null);
    }

    /** Runs one suspending DAO call to its end on this thread. */
    private static <T> T await(Function<Continuation<? super T>, Object> call) throws InterruptedException {
        // Same bridge as elsewhere: this thread waits until the suspend call returns, even when
        // that call switches threads.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.apply(continuation));
    }

    /**
     * A plain file left by version 19 is encrypted, carried through every migration to 37 and
     * passes Room's schema check when the app opens its database.
     */
    @Test
    public void opensAPlainVersion19FileThroughTheMigrations() throws Exception {
        // The key store stub has to be in place before encryption tries to create or read its key.
        AndroidKeyStoreProvider.install(context);
        // The file must sit under the name the app's database opens; otherwise the version 19 rows
        // would never be read.
        File file = context.getDatabasePath("authenticator_database");
        file.getParentFile().mkdirs();
        // try-with-resources closes the plain database before the app reopens the same file.
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            for (String sql : VERSION_19) {
                old.execSQL(sql);
            }
            // The version is stored in SQLite's user_version, which is what Room compares when it
            // picks the migrations to run.
            old.setVersion(19);
        }

        // The unconfined dispatcher starts the scope's work on the calling thread, and the app's
        // own SecureSharedPreferences is passed in.
        AppDatabase database = AppDatabase.Companion.getInstance(
                context, CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()), new SecureSharedPreferences(context));

        SecurityKeyDetailsEntity details = database.securityKeyDao().findDefaultDetails();
        // The one row of multiple_workspace_token becomes the default key, its token_id turned
        // into the email.
        assertEquals("user@example.test", details.getSecurityKeyEntity().getEmail());
        assertEquals(StorageLocation.ON_CLOUD_HSM, details.getSecurityKeyConfigEntity().getStorageLocation());
        assertEquals(SecurityKeyType.PREMIUM, details.getSecurityKeyLicenseEntity().getType());
        // The workspace name comes from that row's workspace_name column.
        assertEquals("Work", details.getSecurityKeyWorkspaceEntity().getName());
        // The old credential is tied to key-1, the only key in the file.
        assertEquals("key-1", database.fido2CredentialDao().find("cred-1").getSecurityKeyId());
        // The old row had nothing to fill this field from, so it stays null.
        assertNull(database.fido2CredentialDao().find("cred-1").getCredRandom());
        // Expects a client PIN row for key-1 with 8 remaining retries, though the version 19
        // tables hold no PIN row.
        assertEquals(8, database.clientPinDao().get("key-1").getRemainingRetries());
        List<DebugLogEntity> logs = await(c -> database.debugLogDao().getAllItemsAsync(c));
        // The one log_table row, sub-category 'UI', comes back with tag 6.
        assertEquals(6, logs.get(0).getTag());

        // The default credential that 25 to 26 added is cleared when its credential goes.
        await(c -> database.fido2RpDao().setDefaultCredential("rp.example", "cred-1", c));
        await(c -> database.fido2CredentialDao().delete("cred-1", c));
        // Deleting the credential must clear the default pointer on its relying party, not leave
        // it pointing at a missing id.
        assertNull(database.fido2RpDao().find("rp.example").getDefaultCredentialId());

        // The database is opened again as an encrypted file, so the plain data now exists only in
        // encrypted form.
        assertEquals(DatabaseState.ENCRYPTED, DatabaseEncryptionUtils.INSTANCE.getDatabaseState(context, file));
    }

    @Test
    public void keepsOneDefaultKeyAndTheNewestDebugLogs() throws Exception {
        // The in-memory database is built straight from the entities without migrations;
        // main-thread queries are allowed because several DAO calls below run directly on the test
        // thread.
        AppDatabase database = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
        // Each key gets its own workspace, config and license rows, and the key row refers to them
        // by id.
        for (String id : new String[] {"key-1", "key-2"}) {
            await(c -> database.securityKeyWorkspaceDao().insert(
                    new SecurityKeyWorkspaceEntity("ws-" + id, null, "Work", WorkspaceType.BUSINESS, null), c));
            await(c -> database.securityKeyConfigDao().insert(new SecurityKeyConfigEntity(0, "key",
                    SecurityKeySkin.SKIN_RED, SecurityKeyVerificationType.PIN, StorageLocation.ON_SMARTPHONE,
                    false, 0, 3, 0), c));
            await(c -> database.securityKeyLicenseDao().insert(
                    new SecurityKeyLicenseEntity(0, "Basic", null, SecurityKeyType.BASIC), c));
            // The config and license were inserted with id 0, so the ids they were given are read
            // back here.
            int configId = await(c -> database.securityKeyConfigDao().getLastInsertedId(c));
            int licenseId = await(c -> database.securityKeyLicenseDao().getLastInsertedId(c));
            // Only key-1 starts as the default, so the switch below has a flag to clear.
            await(c -> database.securityKeyDao().insert(new SecurityKeyEntity(id, "token", "a@example.test",
                    null, null, SecurityKeyStatus.ACTIVE, "ws-" + id, configId, licenseId, id.equals("key-1"),
                    0, false, null, 0, 0, null), c));
        }

        // A single call clears the old default and sets the new one.
        await(c -> database.securityKeyDao().clearAndSetDefaultKey("key-2", c));

        SecurityKeyDetailsEntity defaultKey = database.securityKeyDao().findDefaultDetails();
        assertEquals("key-2", defaultKey.getSecurityKeyEntity().getId());
        assertFalse(database.securityKeyDao().find("key-1").is_default());
        // A new config's counter starts at 0, so one increase gives 1.
        database.securityKeyConfigDao().increaseOfflineUsageCounter(defaultKey.getSecurityKeyConfigEntity().getId());
        assertEquals(1, database.securityKeyDao().findDefaultDetails().getSecurityKeyConfigEntity().getOfflineAccessUsageCounter());

        // 305 rows are five more than deleteOldItems keeps.
        for (int i = 0; i < 305; i++) {
            DebugLogEntity log = new DebugLogEntity(0, "d", 1, "m" + i);
            await(c -> database.debugLogDao().insert(log, c));
        }
        await(c -> database.debugLogDao().deleteOldItems(c));
        List<DebugLogEntity> logs = await(c -> database.debugLogDao().getAllItemsAsync(c));
        assertEquals(300, logs.size());
        // Rows come back newest first: m304 at index 0 and m5 at index 299, so m0 to m4 are gone.
        assertEquals("m304", logs.get(0).getMessage());
        assertEquals("m5", logs.get(299).getMessage());
        // This database was built here rather than through getInstance, so the static reset does
        // not close it.
        database.close();
    }

    /** The tables version 19 had, as far as the migrations from 19 on read or change them. */
    private static final String[] VERSION_19 = {
        "CREATE TABLE setting (id INTEGER PRIMARY KEY NOT NULL DEFAULT 1, connection_vibration INTEGER NOT NULL DEFAULT 0, client_pin INTEGER NOT NULL DEFAULT 0)",
        "INSERT INTO setting (id, connection_vibration) VALUES (1, 1)",
        "CREATE TABLE fido1_credential (id TEXT PRIMARY KEY NOT NULL)",
        "CREATE TABLE terminal (id TEXT PRIMARY KEY NOT NULL)",
        "CREATE TABLE trust (id TEXT PRIMARY KEY NOT NULL)",
        "CREATE TABLE paired_pc_table (id TEXT PRIMARY KEY NOT NULL, os_id TEXT DEFAULT '', os_name TEXT NOT NULL DEFAULT '', os_version TEXT NOT NULL DEFAULT '', client_app_version TEXT NOT NULL DEFAULT '', pc_name TEXT NOT NULL DEFAULT '', ip TEXT, location TEXT, smartphone_id TEXT, smartphone_name TEXT, smartphone_activity_time TEXT)",
        "CREATE TABLE log_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, log_date TEXT, log_sub_category TEXT, log_message TEXT)",
        "INSERT INTO log_table (log_date, log_sub_category, log_message) VALUES ('2024-01-01', 'UI', 'started')",
        "CREATE TABLE multiple_workspace_token (id TEXT PRIMARY KEY NOT NULL, token TEXT NOT NULL, token_id TEXT NOT NULL, first_name TEXT, status INTEGER NOT NULL, workspace_id TEXT NOT NULL, workspace_name TEXT, workspace_type INTEGER NOT NULL, workspace_icon TEXT, key_name TEXT NOT NULL, skin INTEGER NOT NULL, token_policy_token_verification INTEGER NOT NULL, token_policy_credential_type INTEGER NOT NULL, status_text TEXT, status_color TEXT)",
        "INSERT INTO multiple_workspace_token (id, token, token_id, first_name, status, workspace_id, workspace_name, workspace_type, key_name, skin, token_policy_token_verification, token_policy_credential_type) VALUES ('key-1', 'token', 'user@example.test', 'Ada', 20, 'ws-1', 'Work', 1, 'My key', 1, 1, 2)",
        "CREATE TABLE fido2_rp (id TEXT PRIMARY KEY NOT NULL, name TEXT, icon TEXT)",
        "CREATE UNIQUE INDEX index_fido2_rp_id ON fido2_rp (id)",
        "INSERT INTO fido2_rp (id, name) VALUES ('rp.example', 'Example')",
        "CREATE TABLE fido2_user (user_id TEXT NOT NULL, name TEXT NOT NULL, display_name TEXT, icon TEXT, PRIMARY KEY (user_id, name))",
        "INSERT INTO fido2_user (user_id, name, display_name) VALUES ('u1', 'alice', 'Alice')",
        "CREATE TABLE fido2_credential (id TEXT PRIMARY KEY NOT NULL, registration_type INTEGER, credential_type INTEGER NOT NULL, key_alias TEXT NOT NULL, timestamp INTEGER NOT NULL, rp_id TEXT NOT NULL, user_id TEXT NOT NULL, user_name TEXT NOT NULL)",
        "INSERT INTO fido2_credential (id, registration_type, credential_type, key_alias, timestamp, rp_id, user_id, user_name) VALUES ('cred-1', 1, 1, 'alias', 1000, 'rp.example', 'u1', 'alice')",
    };
}
