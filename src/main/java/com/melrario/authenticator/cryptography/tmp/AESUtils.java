/*
 * Encrypts and decrypts byte arrays with AES in CBC mode without padding, using a key given as raw
 * bytes. Both methods build the same 16-byte IV, so decrypt reverses encrypt when it gets the same
 * key and the ciphertext encrypt produced.
 */
package com.melrario.authenticator.cryptography.tmp;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    public static byte[] encrypt(final byte[] secretKeyData, final byte[] plainData) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

        SecureRandom rng = new SecureRandom();

        byte[] ivArr = new byte[16];

        Arrays.fill(ivArr, (byte) 0x00);

        // With NoPadding, plainData must be a multiple of 16 bytes long (32 works, 30 throws
        // IllegalBlockSizeException), and the output has the same length as the input.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        // AES accepts keys of 16, 24 or 32 bytes; any other length makes init throw
        // InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKeyData, "AES"), new IvParameterSpec(ivArr));

        return cipher.doFinal(plainData);
    }

   public static byte[] decrypt(final byte[] secretKeyData, final byte[] cipherData) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        byte[] ivArr = new byte[16];

        Arrays.fill(ivArr, (byte) 0x00);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        // cipherData must also be a multiple of 16 bytes, and no padding is stripped, so the
        // result is exactly as long as the ciphertext.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKeyData, "AES"), new IvParameterSpec(ivArr));

        return cipher.doFinal(cipherData);
    }
}
