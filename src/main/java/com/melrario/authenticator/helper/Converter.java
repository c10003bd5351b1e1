package com.melrario.authenticator.helper;

/**
 * Hex text for byte data: lower-case, two digits a byte. Decoding accepts either case. A null
 * argument gives null.
 */
public class Converter {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String encodeToHexadecimal(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = HEX_DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX_DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }

    public static String encodeToHexadecimal(byte data) {
        return encodeToHexadecimal(new byte[]{data});
    }

    /**
     * Throws IllegalArgumentException for an odd length or a character that is not a hex digit.
     */
    public static byte[] decodeFromHexadecimal(String hex) {
        if (hex == null) {
            return null;
        }
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Hex string has an odd length: " + hex.length());
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not a hex digit at " + (2 * i));
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
