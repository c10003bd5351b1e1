/*
 * Stateless helpers for keyed hashes, digests, Blowfish encryption and a time-step counter. The
 * byte-array methods catch their checked crypto exceptions, print the stack trace and return null,
 * so callers must treat null as failure. The String overloads only convert text to bytes and
 * delegate.
 */
package com.melrario.authenticator.cryptography;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /** key algorithm for HmacSHA1 */
    public static final String KEY_ALGORITHM_HMAC_SHA1 = "HmacSHA1";
    /** key algorithm for HMAC SHA 224 */
    public static final String KEY_ALGORITHM_HMAC_SHA224 = "HmacSHA224";
    /** key algorithm for HmacSHA256 */
    public static final String KEY_ALGORITHM_HMAC_SHA256 = "HmacSHA256";
    /** key algorithm for HmacSHA384 */
    public static final String KEY_ALGORITHM_HMAC_SHA384 = "HmacSHA384";
    /** key algorithm for HmacSHA512 */
    public static final String KEY_ALGORITHM_HMAC_SHA512 = "HmacSHA512";
    /** key algorithm for MD5 */
    public static final String KEY_ALGORITHM_MD5 = "MD5";
    /** key algorithm for SHA-256 */
    public static final String KEY_ALGORITHM_SHA256 = "SHA-256";
    /** key algorithm for Blowfish */
    public static final String KEY_ALGORITHM_BLOWFISH = "Blowfish";


    /**
     * The key is wrapped under the same algorithm name as the Mac, so algorithm must be an Hmac
     * name such as KEY_ALGORITHM_HMAC_SHA256; an unknown name or unusable key yields null.
     */
    public static byte[] hmac(String algorithm, byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            byte[] result = mac.doFinal(data);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] sha(String algorithm, byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] result = digest.digest(data);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Text is encoded as UTF-8, so the digest does not depend on the platform charset.
     */
    public static byte[] sha(String algorithm, String data) {
        byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
        return sha(algorithm, dataBytes);
    }

    public static byte[] md5(byte[] data) {
        return sha(KEY_ALGORITHM_MD5, data);
    }

    /**
     * Unlike sha(String), text is encoded as US-ASCII, so each non-ASCII character becomes '?'
     * before hashing.
     */
    public static byte[] md5(String data) {
        byte[] dataBytes = data.getBytes(StandardCharsets.US_ASCII);
        return md5(dataBytes);
    }

    /**
     * The bare "Blowfish" name leaves mode and padding to the provider's defaults; only ciphertext
     * is returned.
     */
    public static byte[] blowfish(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM_BLOWFISH);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, KEY_ALGORITHM_BLOWFISH));
            byte[] dataOutput = cipher.doFinal(data);
            return dataOutput;
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key string becomes bytes in the platform default charset.
     */
    public static byte[] blowfish(String key, byte[] data) {
        return blowfish(key.getBytes(), data);
    }

    /**
     * Counts whole steps since epochTime: time 1000, epochTime 0 and timeStep 30 give 33, because
     * divide truncates. A timeStep of 0 becomes 60. A negative argument builds text like "0-5",
     * which the BigInteger constructor rejects with NumberFormatException.
     */
    public static BigInteger genTimeFactor(long time, long epochTime, int timeStep) {
        if (timeStep == 0) {
            timeStep = 60;
        }
        BigInteger temp1 = new BigInteger("0" + time).subtract(new BigInteger("0" + epochTime));
        BigInteger temp2 = temp1.divide(new BigInteger("0" + timeStep));
        return temp2;
    }
}
