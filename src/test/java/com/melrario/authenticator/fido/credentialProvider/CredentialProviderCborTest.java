/*
 * Unit tests for the two converters between Credential Manager JSON and CTAP2 CBOR. Creation and
 * request options are parsed from JSON strings with Gson, passed to the CborBuilder singleton, and
 * decoded again so the integer-keyed CTAP2 maps can be checked key by key. In the other direction,
 * each test builds a CTAP2 response map and encodes it behind one leading status byte. It then
 * passes the bytes to ResponseAdapter and checks the JSON it produces. A plain Application is
 * configured, so the app's own application class is not used.
 */
package com.melrario.authenticator.fido.credentialProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.nstant.in.cbor.CborBuilder;
import co.nstant.in.cbor.CborDecoder;
import co.nstant.in.cbor.CborEncoder;
import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.NegativeInteger;
import co.nstant.in.cbor.model.SimpleValue;
import co.nstant.in.cbor.model.UnicodeString;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.google.gson.Gson;
import com.melrario.authenticator.cryptography.BouncyCastleUtils;
import com.melrario.authenticator.fido.credentialProvider.fido.AuthenticatorAssertionResponse;
import com.melrario.authenticator.fido.credentialProvider.fido.AuthenticatorAttestationResponse;
import com.melrario.authenticator.fido.credentialProvider.fido.PublicKeyCredentialCreationOptions;
import com.melrario.authenticator.fido.credentialProvider.fido.PublicKeyCredentialRequestOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Credential Manager requests become CTAP2 CBOR, and CTAP2 answers become WebAuthn JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CredentialProviderCborTest {

    /**
     * 32 bytes, the size of a SHA-256 hash; the tests only check that the same bytes come back
     * under key 1.
     */
    private static final byte[] CLIENT_DATA_HASH = new byte[32];

    private static Map decode(byte[] cbor, int offset) throws Exception {
        // Decodes from the offset onward and casts the first item to a Map; every caller here
        // passes 0.
        return (Map) new CborDecoder(new ByteArrayInputStream(cbor, offset, cbor.length - offset)).decode().get(0);
    }

    private static byte[] encode(DataItem item) throws Exception {
        // Encodes a single item with no status byte; the response tests add that byte themselves.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new CborEncoder(out).encode(new CborBuilder().add(item).build());
        return out.toByteArray();
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * Builds creation options in which the challenge and the exclude JSON are inserted as given:
     * exclude "" yields an empty excludeCredentials array, and residentKey only sets
     * requireResidentKey while residentKey stays "required".
     */
    private static PublicKeyCredentialCreationOptions creationOptions(String challenge, boolean residentKey, String exclude) {
        String json = "{\"challenge\":\"" + challenge + "\",\"rp\":{\"id\":\"example.com\",\"name\":\"Example\"},"
                + "\"user\":{\"id\":\"" + b64(new byte[]{1, 2, 3}) + "\",\"name\":\"alice\",\"displayName\":\"Alice\"},"
                + "\"pubKeyCredParams\":[{\"type\":\"public-key\",\"alg\":-7}],"
                + "\"excludeCredentials\":[" + exclude + "],"
                + "\"authenticatorSelection\":{\"authenticatorAttachment\":\"platform\",\"residentKey\":\"required\",\"requireResidentKey\":" + residentKey + "}}";
        return new Gson().fromJson(json, PublicKeyCredentialCreationOptions.class);
    }

    @Test
    public void makeCredentialRequestCarriesTheOptionsInCanonicalKeys() throws Exception {
        byte[] cbor = CborBuilder_().buildMakeCredentialRequest(creationOptions("Y2hhbGxlbmdl", true, ""), CLIENT_DATA_HASH);
        Map map = decode(cbor, 0);
        // CTAP2 makeCredential keys: 1 is the client data hash, 2 the rp map, 3 the user map with
        // its id decoded from base64url to bytes 1,2,3, and 4 the credential parameters.
        assertArrayEquals(CLIENT_DATA_HASH, ((ByteString) map.get(new UnsignedInteger(1))).getBytes());
        assertEquals(new UnicodeString("example.com"), ((Map) map.get(new UnsignedInteger(2))).get(new UnicodeString("id")));
        assertArrayEquals(new byte[]{1, 2, 3}, ((ByteString) ((Map) map.get(new UnsignedInteger(3))).get(new UnicodeString("id"))).getBytes());
        Map param = (Map) ((co.nstant.in.cbor.model.Array) map.get(new UnsignedInteger(4))).getDataItems().get(0);
        // COSE algorithm -7 (ES256) must be carried as a CBOR negative integer.
        assertEquals(new NegativeInteger(-7), param.get(new UnicodeString("alg")));
        // Nothing to exclude: key 5 is left out.
        assertNull(map.get(new UnsignedInteger(5)));
        Map options = (Map) map.get(new UnsignedInteger(7));
        // uv is true although the JSON sets no userVerification; rk is true because
        // requireResidentKey is true.
        assertEquals(SimpleValue.TRUE, options.get(new UnicodeString("uv")));
        assertEquals(SimpleValue.TRUE, options.get(new UnicodeString("rk")));
    }

    @Test
    public void excludedCredentialsAreSentAndResidentKeyOnlyWhenRequired() throws Exception {
        String exclude = "{\"id\":\"" + b64(new byte[]{9, 9}) + "\",\"type\":\"public-key\",\"transports\":[\"internal\"]}";
        // With requireResidentKey false, rk is left out of the options below even though
        // residentKey is still "required".
        Map map = decode(CborBuilder_().buildMakeCredentialRequest(creationOptions("Y2g", false, exclude), CLIENT_DATA_HASH), 0);
        Map excluded = (Map) ((co.nstant.in.cbor.model.Array) map.get(new UnsignedInteger(5))).getDataItems().get(0);
        // The excluded id is decoded from base64url, giving back bytes 9,9 in key 5.
        assertArrayEquals(new byte[]{9, 9}, ((ByteString) excluded.get(new UnicodeString("id"))).getBytes());
        assertFalse(((Map) map.get(new UnsignedInteger(7))).getKeys().contains(new UnicodeString("rk")));
    }

    @Test
    public void requestsWithoutAChallengeOrRpIdAreRefused() {
        // An empty challenge makes the builder return null rather than a request.
        assertNull(CborBuilder_().buildMakeCredentialRequest(creationOptions("", true, ""), CLIENT_DATA_HASH));
        PublicKeyCredentialRequestOptions noRp = new Gson().fromJson("{\"challenge\":\"Y2g\"}", PublicKeyCredentialRequestOptions.class);
        // The options carry a challenge but no rpId, and this also yields null.
        assertNull(CborBuilder_().buildGetAssertionRequest(noRp, "0a0b", CLIENT_DATA_HASH));
    }

    @Test
    public void getAssertionRequestAllowsOnlyTheChosenCredential() throws Exception {
        PublicKeyCredentialRequestOptions options = new Gson().fromJson(
                "{\"challenge\":\"Y2g\",\"rpId\":\"example.com\"}", PublicKeyCredentialRequestOptions.class);
        // The chosen credential id is passed as hex: "0a0b" becomes the bytes 0x0a, 0x0b in the
        // allow list.
        Map map = decode(CborBuilder_().buildGetAssertionRequest(options, "0a0b", CLIENT_DATA_HASH), 0);
        // CTAP2 getAssertion keys: 1 is the rpId and 3 the allow list, which holds only the chosen
        // credential.
        assertEquals(new UnicodeString("example.com"), map.get(new UnsignedInteger(1)));
        Map allowed = (Map) ((co.nstant.in.cbor.model.Array) map.get(new UnsignedInteger(3))).getDataItems().get(0);
        assertArrayEquals(new byte[]{0x0a, 0x0b}, ((ByteString) allowed.get(new UnicodeString("id"))).getBytes());
    }

    @Test
    public void assertionResponseReturnsTheUserHandleOfTheUserMap() throws Exception {
        // A getAssertion response: key 1 is the credential, 2 the authenticator data, 3 the
        // signature and 4 the user map, whose id is the user handle.
        Map user = new Map();
        user.put(new UnicodeString("id"), new ByteString(new byte[]{7, 7, 7}));
        Map credential = new Map();
        credential.put(new UnicodeString("id"), new ByteString(new byte[]{1}));
        credential.put(new UnicodeString("type"), new UnicodeString("public-key"));
        Map answer = new Map();
        answer.put(new UnsignedInteger(1), credential);
        answer.put(new UnsignedInteger(2), new ByteString(new byte[]{2, 2}));
        answer.put(new UnsignedInteger(3), new ByteString(new byte[]{3, 3}));
        answer.put(new UnsignedInteger(4), user);
        byte[] cbor = encode(answer);
        // The array is one byte longer than the CBOR and its first byte stays 0, acting as the
        // status byte that the adapter skips before decoding.
        byte[] response = new byte[cbor.length + 1];
        System.arraycopy(cbor, 0, response, 1, cbor.length);

        AuthenticatorAssertionResponse assertion =
                ResponseAdapter.INSTANCE.adaptGetAssertionResponse(new JSONObject().put("type", "webauthn.get"), response);
        JSONObject json = assertion.json();
        assertEquals(b64(new byte[]{7, 7, 7}), json.getString("userHandle"));
        assertEquals(b64(new byte[]{3, 3}), json.getString("signature"));
        assertEquals(b64(new byte[]{2, 2}), json.getString("authenticatorData"));
    }

    @Test
    public void attestationResponseCarriesTheCredentialPublicKey() throws Exception {
        // A P-256 key pair whose coordinates are written into the COSE key and then expected back
        // as the public key.
        KeyPair keyPair = BouncyCastleUtils.INSTANCE.generateECDHKey("prime256v1");
        // A COSE EC2 key: label 1 is kty=2, 3 is alg=-7, -1 is crv=1 (P-256), -2 is x and -3 is y.
        Map cose = new Map();
        cose.put(new UnsignedInteger(1), new UnsignedInteger(2));
        cose.put(new UnsignedInteger(3), new NegativeInteger(-7));
        cose.put(new NegativeInteger(-1), new UnsignedInteger(1));
        cose.put(new NegativeInteger(-2), new ByteString(BouncyCastleUtils.INSTANCE.getXCoordOfECPublicKey(keyPair)));
        cose.put(new NegativeInteger(-3), new ByteString(BouncyCastleUtils.INSTANCE.getYCoordOfECPublicKey(keyPair)));
        byte[] coseKey = encode(cose);
        // 77 bytes = 1 map header + 2 + 2 + 2 for the three small pairs + 35 + 35 for x and y
        // (1-byte label, 2-byte bytestring header, 32 bytes each).
        assertEquals(77, coseKey.length);
        byte[] credentialId = {5, 6, 7, 8};
        ByteArrayOutputStream authData = new ByteArrayOutputStream();
        // Zero-filled rpIdHash (32), flags (1), counter (4) and AAGUID (16), 53 bytes in all,
        // followed by the big-endian length 0x0004, the credential id and the COSE key.
        authData.write(new byte[32 + 1 + 4 + 16]);
        authData.write(new byte[]{0, (byte) credentialId.length});
        authData.write(credentialId);
        authData.write(coseKey);
        Map answer = new Map();
        answer.put(new UnsignedInteger(1), new UnicodeString("packed"));
        answer.put(new UnsignedInteger(2), new ByteString(authData.toByteArray()));
        // An empty attestation statement under key 3; only its presence under attStmt is checked
        // later.
        answer.put(new UnsignedInteger(3), new Map());
        byte[] cbor = encode(answer);
        byte[] response = new byte[cbor.length + 1];
        System.arraycopy(cbor, 0, response, 1, cbor.length);

        AuthenticatorAttestationResponse attestation =
                ResponseAdapter.INSTANCE.adaptMakeCredentialResponse(new JSONObject(), response);
        JSONObject json = attestation.json();
        byte[] publicKey = Base64.getUrlDecoder().decode(json.getString("publicKey"));
        // The expected value is the encoding of the public key rebuilt from the same x and y,
        // compared byte for byte with the publicKey field.
        byte[] expected = BouncyCastleUtils.INSTANCE.generatePublicKeyFromXY(
                BouncyCastleUtils.INSTANCE.getXCoordOfECPublicKey(keyPair),
                BouncyCastleUtils.INSTANCE.getYCoordOfECPublicKey(keyPair), "prime256v1").getEncoded();
        assertArrayEquals(expected, publicKey);
        // The attestation object in the JSON uses the string keys fmt and attStmt instead of the
        // integer keys of the CTAP2 response.
        Map attestationObject = decode(Base64.getUrlDecoder().decode(json.getString("attestationObject")), 0);
        assertEquals(new UnicodeString("packed"), attestationObject.get(new UnicodeString("fmt")));
        assertTrue(attestationObject.getKeys().contains(new UnicodeString("attStmt")));
    }

    /**
     * Named with a trailing underscore because the imported library CborBuilder already takes the
     * plain name in this file.
     */
    private static com.melrario.authenticator.fido.credentialProvider.CborBuilder CborBuilder_() {
        return com.melrario.authenticator.fido.credentialProvider.CborBuilder.INSTANCE;
    }
}
