/*
 * Packs and unpacks big-endian integers to and from 2, 3 and 4 byte arrays, and splits a length
 * into high and low bytes and joins them back.
 */
package com.melrario.authenticator.helper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LengthUtils {
    public static int encodeCid(byte[] cid) throws Exception {
        if (cid == null || cid.length < 4) {
            throw new Exception("Invalid byte array size.");
        }
        // Reads big-endian: {1,2,3,4} gives 0x01020304. Bytes past the fourth are ignored, and the
        // first byte needs no mask because its sign bits shift out.
        return (cid[0] << 24 | ((cid[1] & 0xff) << 16) | ((cid[2] & 0xff) << 8) | (cid[3] & 0xff));

    }

    public static byte[] decodeCid(int cid) {
        return new byte[]{
                (byte) (cid / 0x1000000 % 256),
                (byte) (cid / 0x10000 % 256),
                (byte) (cid / 0x100 % 256),
                (byte) (cid % 256)

        };
    }

    public static byte getHlenFromLen(int len) {
        // Takes the second-lowest byte, so len 300 gives 300/256 = 1.
        return (byte) (len / 0x100 % 256);
    }

    public static byte getLlenFromLen(int len) {
        // Takes the low byte, so len 300 gives 44, and getLenFromBytes(1, 44) restores 300.
        return (byte) (len % 256);
    }

    public static int convertBytesToInt(byte[] array) {
        // ByteBuffer.wrap reads big-endian: two bytes as a signed short, and longer arrays as an
        // int from their first four bytes.
        ByteBuffer bb = ByteBuffer.wrap(array);

        if (array.length <= 2) {
            return bb.getShort();
        } else {
            return bb.getInt();
        }
    }

    public static byte[] convertIntToBytes(int pAlternateRegistrationId, int size) {
        ByteBuffer buffer = null;
        if (size <= 2) {
            buffer = ByteBuffer.allocate(size).order(ByteOrder.BIG_ENDIAN);
            buffer.putShort((short) pAlternateRegistrationId);
        } else {
            buffer = ByteBuffer.allocate(size).order(ByteOrder.BIG_ENDIAN);
            // With size above 4 the int fills the first four bytes and the rest stay zero; for
            // example, size 6 with 300 gives {0,0,1,44,0,0}.
            buffer.putInt(pAlternateRegistrationId);
        }

        return buffer.array();
    }

    public static int convert3BytesToInt(byte[] array) {
        if (array == null || array.length == 0) {
            return 0;
        }

        int a = 0;

        if (array.length == 1) {
            a = array[0];
        } else if (array.length == 2) {
            a = ((array[0] << 8 | (array[1] & 0xFF)));
        } else {
            // The first byte is not masked, so its sign carries into the result: {0xFF,0,0} gives
            // -65536, not 16711680.
            a = ((array[0] << 16) | ((array[1] & 0xFF) << 8 | (array[2] & 0xFF)));
        }

        return a;
    }

    public static int convert2BytesToInt(byte[] array) {
        if (array == null || array.length == 0) {
            return 0;
        }

        int a = 0;

        if (array.length == 1) {
            a = array[0];
        } else {
            a = ((array[0] << 8 | (array[1] & 0xFF)));
        }

        return a;
    }

    public static byte[] convertIntTo2Bytes(int j) {
        byte a[] = new byte[2];
        int pos = 0;
        // Writes the high byte then the low byte, so 300 gives {1, 44}; bits above the lowest 16
        // are dropped.
        a[pos++] = (byte) (j >> 8);
        a[pos++] = (byte) (j);

        return a;
    }

    public static byte[] convertIntTo3Bytes(int j) {
        byte a[] = new byte[3];
        int pos = 0;
        a[pos++] = (byte) (j >> 16);
        a[pos++] = (byte) (j >> 8);
        a[pos++] = (byte) (j);

        return a;
    }

    public static int getLenFromBytes(byte hlen, byte llen) {
        //hlen * 256 + llen
        //<<8 = *256; |llen to add with llen;
        return ((hlen << 8) | (llen & 0xFF));
    }


}
