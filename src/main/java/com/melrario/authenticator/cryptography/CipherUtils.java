/*
 * Builds an initialised Cipher from a transformation, mode and key, adding an IV only when one is
 * given; KeyStoreUtils uses the protected entry point for both its RSA and AES paths.
 */
package com.melrario.authenticator.cryptography;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

public class CipherUtils {
    /**
     * A null iv means no parameters are passed, so an encrypting CBC cipher picks its own IV
     * (readable via getIV) and RSA needs none. Decrypting CBC needs the iv stored with the
     * ciphertext.
     */
    protected static Cipher getCipher(String transformation, int encryptDecryptMode, Key key, byte[] iv) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
        if (iv == null) {
            return getCipher(transformation, encryptDecryptMode, key);
        } else {
            return getCipherWithIv(transformation, encryptDecryptMode, key, iv);
        }
    }

    private static Cipher getCipher(String transformation, int encryptDecryptMode, Key key) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(encryptDecryptMode, key);
        return cipher;
    }

    private static Cipher getCipherWithIv(String transformation, int encryptDecryptMode, Key key, byte[] iv) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(encryptDecryptMode, key, ivParameterSpec);
        return cipher;
    }
}
