package com.melrario.authenticator.helper;

import java.nio.ByteBuffer;

public class ByteUtils {
    /**
     * The eight bytes of value, big-endian.
     */
    public static byte[] longToBytes(long value) {
        return ByteBuffer.allocate(Long.BYTES).putLong(value).array();
    }
}
