/*
 * Drives the clientPIN command end to end as a platform would under PIN protocol 1. It agrees an
 * ECDH key, sets a PIN, changes it and fetches a PIN token, then uses that token as pinAuth for
 * makeCredential and getAssertion with the hmac-secret extension. The instance fields platform and
 * sharedSecret are filled by the key agreement step and read by clientPin and aes, so every later
 * step depends on that step running first. Results are checked both in the CBOR responses and in
 * the database rows read through the row and count helpers.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import static com.melrario.authenticator.fido.CtapClient.bytes;
import static com.melrario.authenticator.fido.CtapClient.count;
import static com.melrario.authenticator.fido.CtapClient.get;
import static com.melrario.authenticator.fido.CtapClient.p256;
import static com.melrario.authenticator.fido.CtapClient.random;
import static com.melrario.authenticator.fido.CtapClient.row;
import static com.melrario.authenticator.fido.CtapClient.send;
import static com.melrario.authenticator.fido.CtapClient.sha256;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.NegativeInteger;
import co.nstant.in.cbor.model.SimpleValue;
import co.nstant.in.cbor.model.UnicodeString;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.melrario.authenticator.fido.Constants;
import com.melrario.authenticator.fido.CtapClient;
import com.melrario.authenticator.fido.CtapClient.AuthData;
import com.melrario.authenticator.fido.Interfaces;
import com.melrario.authenticator.helper.Converter;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * ClientPIN and hmac-secret on the reader interface with a PIN key (client-PIN mode): the platform agrees a key,
 * sets and changes the PIN, gets the PIN token, registers with pinAuth and the hmac-secret
 * extension, and gets the hmac-secret output of an assertion.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientPinAndHmacSecretTest {

    private static StandInServers servers;
    /**
     * The platform's P-256 key pair; it stays null until the key agreement step, which is what
     * keeps clientPin from sending a key on its first call.
     */
    private KeyPair platform;
    /**
     * SHA-256 of the raw ECDH output, used both as the AES key in aes and as the HMAC key for
     * pinAuth over encrypted values.
     */
    private byte[] sharedSecret;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        // The interface mode is a static global; setting it back to NONE keeps later test classes
        // from running in reader mode.
        Constants.INTERFACE = Interfaces.NONE;
        servers.stop();
    }

    @Test
    public void pinIsSetChangedAndAuthorisesRegistrationAndHmacSecret() throws Exception {
        String activation = servers.skm.createBusinessKey("cy@corp.test", "Cy", "Dee", "Corp",
                SkmServer.CREDENTIAL_STANDARD);
        servers.skm.setVerification(activation, 2);
        CtapClient.activate(servers, activation);
        // The CTAP requests below go over the reader interface; activation above happens before
        // this is set.
        Constants.INTERFACE = Interfaces.READER;

        // getKeyAgreement: the platform derives the shared secret with the authenticator's key.
        Map agreement = send(0x06, clientPin(2)).map();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        platform = generator.generateKeyPair();
        KeyAgreement ecdh = KeyAgreement.getInstance("ECDH");
        ecdh.init(platform.getPrivate());
        // p256 turns the authenticator's COSE key into a Java public key for the single ECDH
        // phase.
        ecdh.doPhase(p256((Map) get(agreement, 1)), true);
        sharedSecret = sha256(ecdh.generateSecret());

        // setPin
        byte[] newPinEnc = aes(true, padded("1234"));
        Map setPin = clientPin(3);
        // pinAuth for setPin is the first 16 bytes of HMAC-SHA-256 over newPinEnc, keyed with the
        // shared secret.
        setPin.put(new UnsignedInteger(4), new ByteString(left16(hmac(sharedSecret, newPinEnc))));
        setPin.put(new UnsignedInteger(5), new ByteString(newPinEnc));
        assertEquals(0, send(0x06, setPin).status());
        String keyId = row("SELECT id FROM security_key")[0];
        // The stored PIN is the hex of the left 16 bytes of SHA-256 of the PIN, not the PIN
        // itself.
        assertEquals(Converter.encodeToHexadecimal(pinHash("1234")), row("SELECT pin FROM client_pin WHERE id = ?", keyId)[0]);

        // changePin: the old PIN's hash authorises the new PIN.
        byte[] oldPinHashEnc = aes(true, pinHash("1234"));
        byte[] changedPinEnc = aes(true, padded("56789"));
        Map changePin = clientPin(4);
        // For changePin the HMAC covers newPinEnc followed by pinHashEnc, in that order; swapping
        // the two arrays gives a different MAC.
        changePin.put(new UnsignedInteger(4), new ByteString(left16(hmac(sharedSecret, concat(changedPinEnc, oldPinHashEnc)))));
        changePin.put(new UnsignedInteger(5), new ByteString(changedPinEnc));
        changePin.put(new UnsignedInteger(6), new ByteString(oldPinHashEnc));
        assertEquals(0, send(0x06, changePin).status());

        // getPinToken with the new PIN.
        Map getPinToken = clientPin(5);
        getPinToken.put(new UnsignedInteger(6), new ByteString(aes(true, pinHash("56789"))));
        // The token arrives under key 2, encrypted with the shared secret, so aes(false, ...)
        // recovers the plain token that the database holds.
        byte[] pinToken = aes(false, bytes(get(send(0x06, getPinToken).map(), 2)));
        assertEquals(Converter.encodeToHexadecimal(pinToken), row("SELECT pin_token FROM client_pin WHERE id = ?", keyId)[0]);
        // After a successful getPinToken the retry counter reads 8, the same value ResetTest
        // expects after a reset.
        assertEquals("8", row("SELECT remaining_retries FROM client_pin WHERE id = ?", keyId)[0]);

        // A pinAuth not made with the PIN token is refused.
        byte[] clientDataHash = random(32);
        Map forged = CtapClient.makeCredential(clientDataHash, "example.com", random(16), "cy", null);
        // The HMAC key here is random bytes, so this pinAuth cannot match one made with the PIN
        // token.
        forged.put(new UnsignedInteger(8), new ByteString(left16(hmac(random(16), clientDataHash))));
        forged.put(new UnsignedInteger(9), new UnsignedInteger(1));
        assertEquals("CTAP2_ERR_PIN_AUTH_INVALID", 0x33, send(0x01, forged).status());

        // So is a pinAuth under PIN protocol 2, and nothing is registered.
        Map protocolTwo = CtapClient.makeCredential(clientDataHash, "example.com", random(16), "cy", null);
        protocolTwo.put(new UnsignedInteger(8), new ByteString(random(16)));
        // Only protocol 1 is used elsewhere in this test; this checks that a pinProtocol of 2 also
        // yields 0x33.
        protocolTwo.put(new UnsignedInteger(9), new UnsignedInteger(2));
        assertEquals("CTAP2_ERR_PIN_AUTH_INVALID", 0x33, send(0x01, protocolTwo).status());
        // Neither refused request left a credential row behind.
        assertEquals(0, count("SELECT count(*) FROM fido2_credential"));

        // makeCredential authorised by pinAuth, with hmac-secret: no prompt, UV set.
        Map extensions = new Map();
        extensions.put(new UnicodeString("hmac-secret"), SimpleValue.TRUE);
        Map makeCredential = CtapClient.makeCredential(clientDataHash, "example.com", random(16), "cy", extensions);
        // A valid pinAuth is HMAC(pinToken, clientDataHash) cut to 16 bytes, sent with pinProtocol
        // 1 under key 9.
        makeCredential.put(new UnsignedInteger(8), new ByteString(left16(hmac(pinToken, clientDataHash))));
        makeCredential.put(new UnsignedInteger(9), new UnsignedInteger(1));
        AuthData registered = AuthData.parse(bytes(get(send(0x01, makeCredential).map(), 2)));
        // 0xC5 is UP 0x01 + UV 0x04 + AT 0x40 + ED 0x80; no approvePresence is called, so UV here
        // comes from the pinAuth.
        assertEquals("UP, UV, AT and ED", 0xC5, registered.flags);
        assertEquals(SimpleValue.TRUE, get(registered.extensions, "hmac-secret"));
        // The credential's cred_random is read back as hex so the expected hmac-secret output can
        // be recomputed below.
        String credRandom = row("SELECT cred_random FROM fido2_credential WHERE id = ?",
                Converter.encodeToHexadecimal(registered.credentialId))[0];

        // getAssertion with hmac-secret: the output is HMAC(credRandom, salt), encrypted.
        byte[] salt = random(32);
        byte[] saltEnc = aes(true, salt);
        Map hmacSecret = new Map();
        // The hmac-secret input map holds the platform's key agreement key under 1, the salt
        // encrypted under the shared secret under 2, and the first 16 bytes of HMAC over saltEnc
        // under 3.
        hmacSecret.put(new UnsignedInteger(1), coseKey((ECPublicKey) platform.getPublic()));
        hmacSecret.put(new UnsignedInteger(2), new ByteString(saltEnc));
        hmacSecret.put(new UnsignedInteger(3), new ByteString(left16(hmac(sharedSecret, saltEnc))));
        Map assertionExtensions = new Map();
        assertionExtensions.put(new UnicodeString("hmac-secret"), hmacSecret);
        byte[] signInHash = random(32);
        Map getAssertion = CtapClient.getAssertion("example.com", signInHash, registered.credentialId);
        getAssertion.put(new UnsignedInteger(4), assertionExtensions);
        getAssertion.put(new UnsignedInteger(6), new ByteString(left16(hmac(pinToken, signInHash))));
        getAssertion.put(new UnsignedInteger(7), new UnsignedInteger(1));
        AuthData signed = AuthData.parse(bytes(get(send(0x02, getAssertion).map(), 2)));

        // 0x85 is UP 0x01 + UV 0x04 + ED 0x80; AT is not set in an assertion.
        assertEquals("UP, UV and ED", 0x85, signed.flags);
        byte[] output = aes(false, bytes(get(signed.extensions, "hmac-secret")));
        // Only the first 32 bytes of the stored cred_random are used as the key the output is
        // checked against.
        byte[] withoutUv = Arrays.copyOfRange(Converter.decodeFromHexadecimal(credRandom), 0, 32);
        assertArrayEquals(hmac(withoutUv, salt), output);
    }

    /** {1: pinProtocol 1, 2: subCommand, 3: the platform's key agreement key (after getKeyAgreement)}. */
    private Map clientPin(int subCommand) {
        Map map = new Map();
        map.put(new UnsignedInteger(1), new UnsignedInteger(1));
        map.put(new UnsignedInteger(2), new UnsignedInteger(subCommand));
        // JUnit makes a fresh instance for the test, so platform is null on the first call and key
        // 3 is added only after key agreement.
        if (platform != null) {
            map.put(new UnsignedInteger(3), coseKey((ECPublicKey) platform.getPublic()));
        }
        return map;
    }

    private static Map coseKey(ECPublicKey key) {
        // A COSE_Key with kty 2 (EC2), alg -25 (ECDH-ES with HKDF-256) and crv 1 (P-256), then x
        // and y as 32-byte strings.
        Map map = new Map();
        map.put(new UnsignedInteger(1), new UnsignedInteger(2));
        map.put(new UnsignedInteger(3), new NegativeInteger(-25));
        map.put(new NegativeInteger(-1), new UnsignedInteger(1));
        map.put(new NegativeInteger(-2), new ByteString(fixed(key.getW().getAffineX())));
        map.put(new NegativeInteger(-3), new ByteString(fixed(key.getW().getAffineY())));
        return map;
    }

    private static byte[] fixed(java.math.BigInteger value) {
        // toByteArray is two's complement, so a coordinate with its top bit set yields 33 bytes
        // with a leading zero, and a small coordinate yields fewer than 32. Copying the last 32
        // bytes or fewer, right-aligned, fixes both cases: from 33 bytes it keeps bytes 1 to 32,
        // and 31 bytes land at offset 1 after a single zero.
        byte[] bytes = value.toByteArray();
        byte[] out = new byte[32];
        int length = Math.min(32, bytes.length);
        System.arraycopy(bytes, bytes.length - length, out, 32 - length, length);
        return out;
    }

    private static byte[] padded(String pin) {
        return Arrays.copyOf(pin.getBytes(StandardCharsets.UTF_8), 64);
    }

    private static byte[] pinHash(String pin) throws Exception {
        // The same 16-byte hash serves the stored PIN check, changePin's pinHashEnc and
        // getPinToken.
        return left16(sha256(pin.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] left16(byte[] bytes) {
        return Arrays.copyOf(bytes, 16);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // copyOf gives an array of the combined length with a in front; b is then copied in after
        // it.
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static byte[] hmac(byte[] key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    /** AES-256-CBC with a zero IV, no padding, under the shared secret (PIN protocol 1). */
    private byte[] aes(boolean encrypt, byte[] data) throws Exception {
        // With NoPadding every input must be a whole number of 16-byte blocks, and sharedSecret
        // must already be set by the key agreement step.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(sharedSecret, "AES"),
                new IvParameterSpec(new byte[16]));
        return cipher.doFinal(data);
    }
}
