/*
 * Checks how CTAP2 dictionary types convert to and from CBOR. One test encodes a COSEKey with
 * toCborData and checks the exact bytes. The other tests build CBOR maps with CborBuilder or by
 * hand and read them through fromCborData. They then check either the parsed fields or the
 * CtapStatus code carried by the thrown CtapException. The two helpers supply the encoder round
 * trip and 32-byte coordinate values.
 */
package com.melrario.authenticator.fido.ctap2.dictionaries;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import co.nstant.in.cbor.CborBuilder;
import co.nstant.in.cbor.CborDecoder;
import co.nstant.in.cbor.CborEncoder;
import co.nstant.in.cbor.model.DataItem;

import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.fido.ctap2.enumerations.AuthenticatorTransport;
import com.melrario.authenticator.fido.ctap2.enumerations.COSEAlgorithmIdentifier;
import com.melrario.authenticator.fido.ctap2.enumerations.PublicKeyCredentialType;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class CoseKeyAndDescriptorTest {

    /**
     * Wraps the single item in a builder list and runs it through CborEncoder, so tests see the
     * exact serialized byte string.
     */
    private static byte[] encode(DataItem item) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new CborEncoder(out).encode(new CborBuilder().add(item).build());
        return out.toByteArray();
    }

    /**
     * 32 bytes is the size of a P-256 coordinate; a different fill value for x and y lets the
     * asserts tell them apart.
     */
    private static byte[] filled(int value) {
        byte[] bytes = new byte[32];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    @Test
    public void es256KeyIsEncodedAsCanonicalEc2CoseKey() throws Exception {
        COSEKey key = new COSEKey();
        key.kty = BigInteger.valueOf(2);
        key.alg = COSEAlgorithmIdentifier.ES256;
        key.crv = BigInteger.ONE;
        key.x = filled(0x11);
        key.y = filled(0x22);

        byte[] encoded = encode(key.toCborData());

        // {1: 2, 3: -7, -1: 1, -2: h'11..', -3: h'22..'}: 77 bytes for a P-256 key.
        assertEquals(77, encoded.length);
        // The first 10 bytes hold the map header A5 (five entries), then the pairs in the order 1,
        // 3, -1, -2 with -7 encoded as 26, then 21 58 20, which is key -2 followed by the header
        // of a 32-byte byte string. Byte 0 plus three 2-byte pairs plus 3 header bytes gives 10,
        // and 10 + 32 + 3 + 32 = 77.
        assertArrayEquals(new byte[]{(byte) 0xA5, 0x01, 0x02, 0x03, 0x26, 0x20, 0x01, 0x21, 0x58, 0x20},
                Arrays.copyOf(encoded, 10));
        // At offset 42 = 10 + 32, just after x, key -3 (22) and its 32-byte string header must
        // follow, which proves the entry order.
        assertArrayEquals(new byte[]{0x22, 0x58, 0x20}, Arrays.copyOfRange(encoded, 42, 45));
    }

    @Test
    public void platformKeyAgreementIsRead() throws Exception {
        DataItem map = new CborBuilder().addMap()
                .put(1, 2).put(3, -25).put(-1, 1).put(-2, filled(0x33)).put(-3, filled(0x44))
                .end().build().get(0);

        // Encoding and then decoding hands fromCborData the item types the CBOR decoder produces,
        // not the builder's own objects.
        COSEKey key = new COSEKey().fromCborData(CborDecoder.decode(encode(map)).get(0));

        // Algorithm -25 in the map must come back as EC256.
        assertEquals(COSEAlgorithmIdentifier.EC256, key.alg);
        assertEquals(BigInteger.ONE, key.crv);
        assertArrayEquals(filled(0x33), key.x);
        assertArrayEquals(filled(0x44), key.y);
    }

    @Test
    public void keyWithoutYIsAMissingParameter() {
        // The map has no -3 (y) entry and also no 3 (alg) entry; parsing must fail with
        // MISSING_PARAMETER.
        DataItem map = new CborBuilder().addMap()
                .put(1, 2).put(-1, 1).put(-2, filled(0x33))
                .end().build().get(0);
        try {
            new COSEKey().fromCborData(map);
            // Reached only if fromCborData returned without throwing.
            fail();
        } catch (CtapException e) {
            assertEquals(CtapStatus.CTAP2_ERR_MISSING_PARAMETER, e.getErrorCode());
        }
    }

    @Test
    public void descriptorKeepsKnownTransportsOnly() throws Exception {
        // "smart-card" is not one of the AuthenticatorTransport values, so the test expects it to
        // be dropped while "usb" is kept.
        DataItem map = new CborBuilder().addMap()
                .put("type", "public-key").put("id", new byte[]{1, 2, 3})
                .putArray("transports").add("usb").add("smart-card").end()
                .end().build().get(0);

        PublicKeyCredentialDescriptor descriptor = new PublicKeyCredentialDescriptor().fromCborData(map);

        assertEquals(PublicKeyCredentialType.PUBLIC_KEY, descriptor.type);
        assertArrayEquals(new byte[]{1, 2, 3}, descriptor.id);
        assertEquals(Collections.singletonList(AuthenticatorTransport.USB), descriptor.transports);
    }

    @Test
    public void descriptorWithTextIdIsAnUnexpectedType() {
        // The id is a text string rather than a byte string, which must be rejected as an
        // unexpected CBOR type instead of being converted.
        DataItem map = new CborBuilder().addMap()
                .put("type", "public-key").put("id", "0102")
                .end().build().get(0);
        try {
            new PublicKeyCredentialDescriptor().fromCborData(map);
            fail();
        } catch (CtapException e) {
            assertEquals(CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE, e.getErrorCode());
        }
    }

    @Test
    public void hmacSecretInputIsRead() throws Exception {
        DataItem keyAgreement = new CborBuilder().addMap()
                .put(1, 2).put(3, -25).put(-1, 1).put(-2, filled(0x55)).put(-3, filled(0x66))
                .end().build().get(0);
        // Key 1 holds the COSE key-agreement map, key 2 a 32-byte saltEnc and key 3 a 16-byte
        // all-zero saltAuth, all under unsigned-integer keys.
        co.nstant.in.cbor.model.Map input = new co.nstant.in.cbor.model.Map();
        input.put(new co.nstant.in.cbor.model.UnsignedInteger(1), keyAgreement);
        input.put(new co.nstant.in.cbor.model.UnsignedInteger(2), new co.nstant.in.cbor.model.ByteString(filled(0x77)));
        input.put(new co.nstant.in.cbor.model.UnsignedInteger(3), new co.nstant.in.cbor.model.ByteString(new byte[16]));

        ExtensionContext context = new ExtensionContext().fromCborData(input);

        assertArrayEquals(filled(0x55), context.keyAgreementKey.x);
        assertArrayEquals(filled(0x77), context.saltEnc);
        assertArrayEquals(new byte[16], context.saltAuth);
        // A bare TRUE value instead of a map must parse without throwing and leave saltEnc null.
        assertNull(new ExtensionContext().fromCborData(co.nstant.in.cbor.model.SimpleValue.TRUE).saltEnc);
    }
}
