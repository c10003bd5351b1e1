/*
 * Sources of initialisation vectors: the one a cipher chose itself, a SecureRandom one of any
 * length, or a fresh 16-byte array with no random fill.
 */
package com.melrario.authenticator.cryptography;

import java.security.SecureRandom;

import javax.crypto.Cipher;

public class InitializationVectorUtils {

    protected static final String IV_SEPARATOR = "IV_SEPARATOR";

    protected static byte[] getDefaultIv(Cipher cipher) {
        return cipher.getIV();
    }

    protected static byte[] getCustomIv(int length) {
        byte[] iv = new byte[length];
        SecureRandom random = new SecureRandom();
        random.nextBytes(iv);
        return iv;
    }

    protected static byte[] getEmptyIv() {
        byte[] iv = new byte[16];
        return iv;
    }
}
