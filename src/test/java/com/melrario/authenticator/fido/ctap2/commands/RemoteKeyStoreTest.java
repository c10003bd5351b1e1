/*
 * Checks that a premium key keeps its credentials in the stub SKM server's remote key store. The
 * credential made over the hybrid transport appears there with the same public key, and an
 * assertion is signed there. After the test cuts the network, a further assertion still verifies
 * with that key and is signed on the phone. The key's token, read from the database, is how the
 * test queries the stub for the remote credential.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import static com.melrario.authenticator.fido.CtapClient.approvePresence;
import static com.melrario.authenticator.fido.CtapClient.bytes;
import static com.melrario.authenticator.fido.CtapClient.count;
import static com.melrario.authenticator.fido.CtapClient.get;
import static com.melrario.authenticator.fido.CtapClient.p256;
import static com.melrario.authenticator.fido.CtapClient.random;
import static com.melrario.authenticator.fido.CtapClient.row;
import static com.melrario.authenticator.fido.CtapClient.send;
import static com.melrario.authenticator.fido.CtapClient.verifies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;

import co.nstant.in.cbor.model.Map;

import com.melrario.authenticator.fido.Constants;
import com.melrario.authenticator.fido.CtapClient;
import com.melrario.authenticator.fido.CtapClient.AuthData;
import com.melrario.authenticator.fido.Interfaces;
import com.melrario.authenticator.helper.Converter;

import java.security.PublicKey;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * Registration and sign-in with a PREMIUM key, whose credentials live in SKM's remote key store: the credential
 * is made there, an assertion is signed there, and with the phone offline the assertion is signed
 * with the credential's private key the store handed over wrapped for this phone.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteKeyStoreTest {

    /**
     * Started once for the class and shared by its single test.
     */
    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        // The interface mode is a static global; setting it back to NONE keeps it from leaking
        // into later test classes.
        Constants.INTERFACE = Interfaces.NONE;
        servers.stop();
    }

    @Test
    public void registersInTheRemoteStoreSignsThereAndOffline() throws Exception {
        CtapClient.activate(servers, servers.skm.createBusinessKey("bob@corp.test", "Bob", "Ray", "Corp",
                SkmServer.CREDENTIAL_PREMIUM));
        // This token identifies the key in the stub server's remote credential queries.
        String keyToken = row("SELECT token FROM security_key")[0];
        Constants.INTERFACE = Interfaces.HYBRID_TRANSPORT;

        CtapClient.Pending registration = send(0x01,
                CtapClient.makeCredential(random(32), "example.com", random(16), "bob", null));
        approvePresence();
        AuthData authData = AuthData.parse(bytes(get(registration.map(), 2)));

        String credentialId = Converter.encodeToHexadecimal(authData.credentialId);
        // Exactly one credential exists remotely for this key.
        assertEquals(1, servers.skm.remoteCredentialCount(keyToken));
        PublicKey credentialKey = p256(authData.credentialPublicKey);
        // The stub returns the public point as hex. Bytes 1 to 32 are taken as X and bytes 33 to
        // 64 as Y, skipping the first byte as in a 65-byte uncompressed point.
        byte[] remoteKey = Converter.decodeFromHexadecimal(servers.skm.remotePublicKey(keyToken, credentialId.toLowerCase()));
        assertEquals(credentialKey, p256(java.util.Arrays.copyOfRange(remoteKey, 1, 33),
                java.util.Arrays.copyOfRange(remoteKey, 33, 65)));
        String[] stored = row("SELECT storage_location, has_remote_private_key FROM fido2_credential WHERE id = ?",
                credentialId);
        assertEquals("in the remote key store", "2", stored[0]);
        // A value of 1 here marks that the wrapped private key is held on the phone.
        assertEquals("with the wrapped private key", "1", stored[1]);

        // Signed by the remote key store.
        byte[] clientDataHash = random(32);
        CtapClient.Pending online = send(0x02, CtapClient.getAssertion("example.com", clientDataHash, authData.credentialId));
        approvePresence();
        Map assertion = online.map();
        byte[] signedData = bytes(get(assertion, 2));
        assertTrue("remote signature", verifies(credentialKey, bytes(get(assertion, 3)), signedData, clientDataHash));

        // The phone loses its network: signed on the phone with the unwrapped key.
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        // Clearing the active network info and firing onLost on every registered callback tells
        // the app's listeners that the phone went offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        // Read before the offline sign-in so that exactly one more use can be checked.
        long offlineUses = count("SELECT offline_access_usage_counter FROM security_key_config");
        byte[] offlineHash = random(32);
        CtapClient.Pending offline = send(0x02, CtapClient.getAssertion("example.com", offlineHash, authData.credentialId));
        approvePresence();
        Map offlineAssertion = offline.map();
        byte[] offlineData = bytes(get(offlineAssertion, 2));
        assertTrue("offline signature", verifies(credentialKey, bytes(get(offlineAssertion, 3)), offlineData, offlineHash));
        // The offline counter continues from the remote one, exactly one higher.
        assertEquals(AuthData.parse(signedData).counter + 1, AuthData.parse(offlineData).counter);
        // This is polled rather than asserted at once, because the use count may be written after
        // the response arrives.
        CtapClient.waitFor("the offline use counted",
                () -> count("SELECT offline_access_usage_counter FROM security_key_config") == offlineUses + 1);
    }
}
