/*
 * Sends authenticatorClientPIN requests as raw CTAP bytes through GetInfoOverApiTest's helpers,
 * with a PIN key stored and the reader interface set before each test. Each test builds its CBOR
 * request by hand and checks either the decoded reply map or only the status byte. Cleanup reuses
 * GetInfoOverApiTest's reset of the interface, the command singletons and the database.
 */
package com.melrario.authenticator.fido;

import static com.melrario.authenticator.fido.GetInfoOverApiTest.addKey;
import static com.melrario.authenticator.fido.GetInfoOverApiTest.cbor;
import static com.melrario.authenticator.fido.GetInfoOverApiTest.ctap;
import static com.melrario.authenticator.fido.GetInfoOverApiTest.key;
import static org.junit.Assert.assertEquals;

import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.NegativeInteger;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.presentation.activation.SecurityKeyVerificationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** authenticatorClientPIN (0x06) on the reader interface with a PIN security key. */
@RunWith(RobolectricTestRunner.class)
public class ClientPinOverApiTest {

    @Before
    public void pinKeyOnTheReader() throws Exception {
        addKey(SecurityKeyVerificationType.PIN);
        Constants.INTERFACE = Interfaces.READER;
    }

    @After
    public void leave() throws Exception {
        new GetInfoOverApiTest().leaveTheInterfaceAndTheDatabase();
    }

    @Test
    public void keyAgreementIsAFreshP256CoseKey() throws Exception {
        // {1: pinProtocol 1, 2: getKeyAgreement}
        Map reply = cbor(ctap(0x06, 0xA2, 0x01, 0x01, 0x02, 0x02));

        // Reply key 1 holds the authenticator's COSE public key for the agreement.
        Map coseKey = (Map) key(reply, 1);
        // COSE labels: kty (1) is EC2 (2), alg (3) is -25 (ECDH-ES with HKDF-256), crv (-1) is
        // P-256 (1), and x (-2) and y (-3) are 32 bytes each.
        assertEquals(new UnsignedInteger(2), coseKey.get(new UnsignedInteger(1)));
        assertEquals(new NegativeInteger(-25), coseKey.get(new UnsignedInteger(3)));
        assertEquals(new UnsignedInteger(1), coseKey.get(new NegativeInteger(-1)));
        assertEquals(32, ((ByteString) coseKey.get(new NegativeInteger(-2))).getBytes().length);
        assertEquals(32, ((ByteString) coseKey.get(new NegativeInteger(-3))).getBytes().length);
    }

    @Test
    public void requestWithoutSubCommandIsMissingAParameter() throws Exception {
        // A key agreement, then {1: pinProtocol 1} alone.
        assertEquals(0x00, ctap(0x06, 0xA2, 0x01, 0x01, 0x02, 0x02)[0]);

        // 0xA1 opens a one-pair map holding only pinProtocol, so the reply is 0x14,
        // CTAP2_ERR_MISSING_PARAMETER.
        assertEquals(0x14, ctap(0x06, 0xA1, 0x01, 0x01)[0]);
    }

    @Test
    public void textSubCommandIsAnUnexpectedType() throws Exception {
        // {1: pinProtocol 1, 2: "2"}: CTAP2_ERR_CBOR_UNEXPECTED_TYPE.
        assertEquals(0x11, ctap(0x06, 0xA2, 0x01, 0x01, 0x02, 0x61, 0x32)[0]);
    }
}
