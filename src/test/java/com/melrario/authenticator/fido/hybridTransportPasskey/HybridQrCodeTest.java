/*
 * Tests HybridTransport's QR decoding through reflection on an instance created without a
 * constructor. toDigits produces the desktop's digit form and qrPayload builds the CBOR map.
 * extractCborData must rebuild that map as a QRInfo, and getCborString must return the bytes as
 * lowercase hex with the last block's length taken from its digit count.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.nstant.in.cbor.CborBuilder;
import co.nstant.in.cbor.CborEncoder;
import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.SimpleValue;
import co.nstant.in.cbor.model.UnicodeString;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.melrario.authenticator.fido.hybridTransportPasskey.model.QRInfo;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;

/**
 * A "FIDO:/" QR code carries its CBOR as decimal digits: 17 digits for each 7 bytes (little
 * endian), and a shorter last block whose digit count gives its byte count.
 */
public class HybridQrCodeTest {

    /**
     * Index n gives the digit width of an n-byte last block; index 0 is not used.
     */
    private static final int[] PARTIAL_DIGITS = {0, 3, 5, 8, 10, 13, 15};

    /** The desktop's side: bytes to digits. */
    private static String toDigits(byte[] data) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < data.length; i += 7) {
            int n = Math.min(7, data.length - i);
            long value = 0;
            // Little endian: the block's first byte ends up in the low 8 bits.
            for (int j = n - 1; j >= 0; j--) {
                value = (value << 8) | (data[i + j] & 0xFF);
            }
            int width = n == 7 ? 17 : PARTIAL_DIGITS[n];
            digits.append(String.format("%0" + width + "d", value));
        }
        return digits.toString();
    }

    private static byte[] qrPayload(byte[] publicKey, byte[] secret) throws Exception {
        Map map = new Map();
        map.put(new UnsignedInteger(0), new ByteString(publicKey));
        map.put(new UnsignedInteger(1), new ByteString(secret));
        map.put(new UnsignedInteger(2), new UnsignedInteger(1));
        map.put(new UnsignedInteger(3), new UnsignedInteger(1700000000L));
        map.put(new UnsignedInteger(4), SimpleValue.TRUE);
        map.put(new UnsignedInteger(5), new UnicodeString("ga"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new CborEncoder(out).encode(new CborBuilder().add(map).build());
        return out.toByteArray();
    }

    /** HybridTransport without its manager: only the QR decoding is used here. */
    private static HybridTransport transport() throws Exception {
        Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        field.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field.get(null);
        // allocateInstance runs no constructor, so every field holds its default value.
        return (HybridTransport) unsafe.allocateInstance(HybridTransport.class);
    }

    private static Object call(String name, String argument) throws Exception {
        // setAccessible allows the call even when the method is not public; a new instance is used
        // for each call.
        Method method = HybridTransport.class.getDeclaredMethod(name, String.class);
        method.setAccessible(true);
        return method.invoke(transport(), argument);
    }

    @Test
    public void digitsDecodeToTheQrCodesCborMap() throws Exception {
        byte[] publicKey = new byte[33];
        Arrays.fill(publicKey, (byte) 0x5A);
        // A 33-byte key with prefix 02 has the shape of a compressed point.
        publicKey[0] = 0x02;
        byte[] secret = new byte[16];
        Arrays.fill(secret, (byte) 0xC3);
        String digits = toDigits(qrPayload(publicKey, secret));

        QRInfo info = (QRInfo) call("extractCborData", digits);
        assertArrayEquals(publicKey, info.getPublicKey());
        assertArrayEquals(secret, info.getQrSecret());
        assertEquals(1, info.getTunnelServer());
        assertEquals(Long.valueOf(1700000000L), info.getTime());
        assertTrue(info.getStateAssisted());
        assertEquals("ga", info.getCommandType());
    }

    @Test
    public void zeroBytesAtTheEndOfTheLastBlockAreKept() throws Exception {
        // 10 bytes: one full block and a last block of 3 bytes whose top two are zero.
        byte[] data = {1, 2, 3, 4, 5, 6, 7, 9, 0, 0};
        String digits = toDigits(data);
        // 10 bytes give a 7-byte block (17 digits) and a 3-byte block (8 digits).
        assertEquals(17 + 8, digits.length());
        // The last block 09 00 00 reads as the value 9 and is written "00000009". The decoder must
        // take 3 bytes from the 8-digit width, not from the size of the value, or the two zeros
        // would be lost.
        assertEquals("01020304050607090000", call("getCborString", digits));
    }
}
