/*
 * Exercises registration and sign-in over the hybrid transport with a standard key. makeCredential
 * returns a packed attestation that is checked against its certificate and the stored rows, and
 * getAssertion returns a signature checked with the credential's own public key. A second
 * credential for the same site then shows account selection. Each request is started with send,
 * which returns a pending result; the test answers the prompt (and picks an account where needed)
 * before reading the result with map.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import static com.melrario.authenticator.fido.CtapClient.approvePresence;
import static com.melrario.authenticator.fido.CtapClient.bytes;
import static com.melrario.authenticator.fido.CtapClient.get;
import static com.melrario.authenticator.fido.CtapClient.p256;
import static com.melrario.authenticator.fido.CtapClient.random;
import static com.melrario.authenticator.fido.CtapClient.row;
import static com.melrario.authenticator.fido.CtapClient.send;
import static com.melrario.authenticator.fido.CtapClient.sha256;
import static com.melrario.authenticator.fido.CtapClient.verifies;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import co.nstant.in.cbor.model.Array;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.NegativeInteger;
import co.nstant.in.cbor.model.UnicodeString;

import com.melrario.authenticator.fido.Constants;
import com.melrario.authenticator.fido.CtapClient;
import com.melrario.authenticator.fido.CtapClient.AuthData;
import com.melrario.authenticator.fido.Interfaces;
import com.melrario.authenticator.helper.Converter;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * Registration and sign-in with the key on the phone: a hybrid-transport client registers a credential (the
 * user approves the presence prompt), gets a packed attestation signed by the attestation
 * certificate, then signs in with it and gets an assertion the credential's key verifies; with a
 * second account at the site, the user picks the account to sign in with.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeCredentialTest {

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
        // The interface mode is a static global; setting it back to NONE keeps later test classes
        // from inheriting hybrid transport.
        Constants.INTERFACE = Interfaces.NONE;
        servers.stop();
    }

    @Test
    public void registersOnThePhoneAndSignsAnAssertion() throws Exception {
        CtapClient.activate(servers, servers.skm.createBusinessKey("ann@corp.test", "Ann", "Lee", "Corp",
                SkmServer.CREDENTIAL_STANDARD));
        // The hybrid transport is chosen only after activation has finished.
        Constants.INTERFACE = Interfaces.HYBRID_TRANSPORT;
        byte[] userId = random(16);
        byte[] clientDataHash = random(32);

        CtapClient.Pending registration = send(0x01,
                CtapClient.makeCredential(clientDataHash, "example.com", userId, "alice", null));
        // The presence prompt is answered between send and map, the order every request in this
        // test follows.
        approvePresence();
        Map attestation = registration.map();

        assertEquals(new UnicodeString("packed"), get(attestation, 1));
        byte[] authDataBytes = bytes(get(attestation, 2));
        AuthData authData = AuthData.parse(authDataBytes);
        assertArrayEquals(sha256("example.com".getBytes(StandardCharsets.UTF_8)), authData.rpIdHash);
        // 0x41 is UP 0x01 + AT 0x40; UV is absent because no PIN or verification is used here.
        assertEquals("UP and AT", 0x41, authData.flags);
        assertEquals("39a5647e1853446ca1f6a79bae9f5bc7", Converter.encodeToHexadecimal(authData.aaguid).toLowerCase());
        Map attStmt = (Map) get(attestation, 3);
        // -7 is the COSE algorithm identifier for ES256.
        assertEquals(new NegativeInteger(-7), get(attStmt, "alg"));
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(
                        bytes(((Array) get(attStmt, "x5c")).getDataItems().get(0))));
        // The packed signature covers authData followed by clientDataHash, and it must verify
        // under the public key of the first x5c certificate.
        assertTrue("attestation signature", verifies(certificate.getPublicKey(), bytes(get(attStmt, "sig")),
                authDataBytes, clientDataHash));

        String credentialId = Converter.encodeToHexadecimal(authData.credentialId);
        String[] stored = row("SELECT storage_location, rp_id, user_name, key_alias FROM fido2_credential WHERE id = ?",
                credentialId);
        assertNotNull(stored);
        // Storage location 1 is what the test expects for a key held on the phone;
        // RemoteKeyStoreTest expects 2 for the remote store.
        assertEquals("on the phone", "1", stored[0]);
        assertEquals("example.com", stored[1]);
        assertEquals("alice", stored[2]);
        assertNotNull(row("SELECT name FROM fido2_rp WHERE id = ?", "example.com"));
        assertEquals("ALICE", row("SELECT display_name FROM fido2_user WHERE name = ?", "alice")[0]);

        PublicKey credentialKey = p256(authData.credentialPublicKey);
        // Read before the sign-in so that the counter increase can be checked exactly.
        long counter = CtapClient.count("SELECT crypto_counter FROM security_key");
        byte[] signInHash = random(32);
        CtapClient.Pending signIn = send(0x02, CtapClient.getAssertion("example.com", signInHash, authData.credentialId));
        approvePresence();
        Map assertion = signIn.map();

        assertArrayEquals(authData.credentialId, bytes(get((Map) get(assertion, 1), "id")));
        byte[] assertionData = bytes(get(assertion, 2));
        AuthData signed = AuthData.parse(assertionData);
        // 0x01 is UP only, because an assertion carries no attested credential data.
        assertEquals("UP", 0x01, signed.flags);
        // Both the signed counter and the stored crypto_counter must be exactly one higher than
        // before the sign-in.
        assertEquals(counter + 1, signed.counter);
        assertTrue("assertion signature", verifies(credentialKey, bytes(get(assertion, 3)), assertionData, signInHash));
        assertArrayEquals(userId, bytes(get((Map) get(assertion, 4), "id")));
        assertEquals(counter + 1, CtapClient.count("SELECT crypto_counter FROM security_key"));

        // A second account at the site: a sign-in without an allow list asks which one to use.
        byte[] bobId = random(16);
        CtapClient.Pending second = send(0x01, CtapClient.makeCredential(random(32), "example.com", bobId, "bob", null));
        approvePresence();
        PublicKey bobKey = p256(AuthData.parse(bytes(get(second.map(), 2))).credentialPublicKey);
        byte[] chooseHash = random(32);
        // No credential ID is passed, so the request has no allow list, and both alice and bob
        // match example.com.
        CtapClient.Pending chosen = send(0x02, CtapClient.getAssertion("example.com", chooseHash));
        // The account is picked before presence is approved.
        CtapClient.selectAccount("bob");
        approvePresence();
        Map bobAssertion = chosen.map();
        assertArrayEquals(bobId, bytes(get((Map) get(bobAssertion, 4), "id")));
        assertTrue("chosen account's signature",
                verifies(bobKey, bytes(get(bobAssertion, 3)), bytes(get(bobAssertion, 2)), chooseHash));
    }
}
