/*
 * Checks that the app keeps a premium business key in step with the key store. The activated key
 * gets a local auto-enrolment credential written straight into the database. Opening MainActivity
 * must then sync the signature counter, hand that credential to the server and delete it locally.
 * Two remote_obr pushes follow: the first imports the key store's credential with its private key,
 * and the second removes both after the server drops the credential. Database reads and waits come
 * from LinkActivation.
 */
package com.melrario.authenticator.fido.sync_operation;

import static com.melrario.authenticator.notification.LinkActivation.query;
import static com.melrario.authenticator.notification.LinkActivation.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.CredentialsPrivateKeySharedPreferences;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.data.source.local.converter.StorageLocationConverter;
import com.melrario.authenticator.domain.StorageLocation;
import com.melrario.authenticator.notification.LinkActivation;
import com.melrario.authenticator.notification.NotificationService;
import com.melrario.authenticator.presentation.main.MainActivity;

import java.util.Collections;

import kotlinx.coroutines.GlobalScope;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * Cloud upkeep of a PREMIUM business key: the main screen syncs the signature counter and
 * hands a locally kept auto-enrolment credential over to the key store; a remote sign-in request
 * push syncs the key store's credentials into the database, each with its private key decrypted
 * for offline use, and a credential removed from the key store is removed on the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudUpkeepTest {

    /**
     * Started once for the class and shared by its test.
     */
    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        servers.stop();
        // The database singleton is cleared after the servers stop, so a later test class opens a
        // fresh database.
        LinkActivation.closeDatabase();
    }

    /**
     * Builds the broadcast that FCM delivers and passes it to handleIntent: a push on the
     * remote_obr channel naming the key's local id.
     */
    private static void remoteObrPush(String keyId) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "000000000000")
                .putExtra("google.message_id", "0:" + System.nanoTime())
                .putExtra("channel_id", "remote_obr")
                .putExtra("_id", keyId);
        Robolectric.buildService(NotificationService.class, intent).create().get().handleIntent(intent);
    }

    @Test
    public void premiumKeyIsKeptInStepWithTheKeyStore() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String activation = servers.skm.createBusinessKey("fay@corp.test", "Fay", "Oh", "Corp",
                SkmServer.CREDENTIAL_PREMIUM);
        String keyId = LinkActivation.activate(servers, activation);
        // The first key token the server holds for this user; the server calls below are keyed by
        // it.
        String token = servers.skm.keyTokens("fay@corp.test").get(0);

        // An auto-enrolment credential the organisation had the phone keep locally.
        SupportSQLiteDatabase db = AppDatabase.Companion.getInstance(app, GlobalScope.INSTANCE,
                new SecureSharedPreferences(app)).getOpenHelper().getWritableDatabase();
        // Rows are written in the order rp, user, credential, since the credential row refers to
        // the other two by id.
        db.execSQL("INSERT INTO fido2_rp (id, name, icon, default_credential_id) VALUES ('corp.test', 'Corp', NULL, NULL)");
        db.execSQL("INSERT INTO fido2_user (id, name, display_name, icon) VALUES ('u-fay', 'fay', 'LOCAL_AUTO_ENROLLMENT', NULL)");
        // The credential is stored ON_SMARTPHONE and tied to the activated key by security_key_id,
        // with has_remote_private_key 0. Its storage location goes through the app's converter, so
        // the int matches the one the app itself writes.
        db.execSQL("INSERT INTO fido2_credential (id, storage_location, credential_type, key_alias, cred_random, "
                        + "last_used, created_at, rp_id, user_id, user_name, security_key_id, has_remote_private_key) "
                        + "VALUES ('enrolled-1', ?, 1, 'alias-1', NULL, 0, 0, 'corp.test', 'u-fay', 'fay', ?, 0)",
                new Object[]{new StorageLocationConverter().toInt(StorageLocation.ON_SMARTPHONE), keyId});
        // Meanwhile the key signed on another phone and made a passkey there.
        servers.skm.signedElsewhere(token, 42);
        String credentialId = servers.skm.addRemoteCredential(token, "shop.example", "Shop", "dS0x", "fay");

        // Opening the main screen is the only trigger; the three waits then check the counter
        // sync, the hand-over and the local deletion in turn.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the signature counter", () -> "42".equals(query("SELECT crypto_counter FROM security_key")));
        waitFor("the auto-enrolment credential handed over",
                () -> servers.skm.convertedCredentials(token).equals(Collections.singletonList("enrolled-1")));
        waitFor("the local copy gone", () -> query("SELECT id FROM fido2_credential WHERE id = 'enrolled-1'") == null);

        remoteObrPush(keyId);
        // query returns only the first row; with the local row deleted, the key store's credential
        // must be the only one.
        waitFor("the key store's credential", () -> credentialId.equals(query("SELECT id FROM fido2_credential")));
        // An imported row must be ON_CLOUD_HSM with has_remote_private_key set to 1.
        assertEquals(String.valueOf(new StorageLocationConverter().toInt(StorageLocation.ON_CLOUD_HSM)),
                query("SELECT storage_location FROM fido2_credential WHERE id = ?", credentialId));
        assertEquals("1", query("SELECT has_remote_private_key FROM fido2_credential WHERE id = ?", credentialId));
        CredentialsPrivateKeySharedPreferences privateKeys = new CredentialsPrivateKeySharedPreferences(app);
        assertEquals(servers.skm.remotePrivateKey(token, credentialId),
                privateKeys.getPrivateKey(credentialId).toLowerCase());

        // After the server removes the credential, the next push must delete both the row and its
        // stored private key.
        servers.skm.removeRemoteCredential(token, credentialId);
        remoteObrPush(keyId);
        waitFor("the removed credential gone", () -> query("SELECT id FROM fido2_credential") == null);
        assertNull(privateKeys.getPrivateKey(credentialId));
    }
}
