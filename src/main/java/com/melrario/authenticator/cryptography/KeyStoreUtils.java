/*
 * Wraps the Android keystore and standard JCA calls for three jobs. It manages stored aliases; it
 * turns strings into Base64 ciphertext and back, with RSA using no IV and AES-CBC carrying the IV
 * in the output; and it signs or verifies Base64 data with ECDSA or RSA. A KeyStore from
 * createAndroidKeyStore is passed into the alias, sign and verify methods. Encryption takes a Key
 * directly and gets its Cipher through CipherUtils. Each call fetches a fresh Cipher, Signature or
 * entry.
 */
package com.melrario.authenticator.cryptography;

import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class KeyStoreUtils {
    /**
     * key algorithm for HmacSHA1
     */
    public static final String KEY_ALGORITHM_HMAC_SHA1 = "HmacSHA1";
    /**
     * key algorithm for HMAC SHA 224
     */
    public static final String KEY_ALGORITHM_HMAC_SHA224 = "HmacSHA224";
    /**
     * key algorithm for HmacSHA256
     */
    public static final String KEY_ALGORITHM_HMAC_SHA256 = "HmacSHA256";
    /**
     * key algorithm for HmacSHA384
     */
    public static final String KEY_ALGORITHM_HMAC_SHA384 = "HmacSHA384";
    /**
     * key algorithm for HmacSHA512
     */
    public static final String KEY_ALGORITHM_HMAC_SHA512 = "HmacSHA512";
    /**
     * key algorithm for AES
     */
    public static final String KEY_ALGORITHM_AES = "AES";
    /**
     * key algorithm for RSA
     */
    public static final String KEY_ALGORITHM_RSA = "RSA";
    /**
     * key algorithm for EC
     */
    public static final String KEY_ALGORITHM_EC = "EC";


    /**
     * Provider name given to KeyStore.getInstance and KeyPairGenerator.getInstance to reach keys
     * held by the Android keystore.
     */
    protected static final String PROVIDER_ANDROID_KEY_STORE = "AndroidKeyStore";
    protected static final String PROVIDER_BOUNCY_CASTLE = "BC";
    /**
     * These join into "RSA/ECB/PKCS1Padding" and "AES/CBC/PKCS7Padding"; encrypt and decrypt must
     * use the same string for a round trip to work.
     */
    protected static final String TRANSFORMATION_ASYMMETRIC = KeyProperties.KEY_ALGORITHM_RSA + "/" + KeyProperties.BLOCK_MODE_ECB + "/" + KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1;
    protected static final String TRANSFORMATION_SYMMETRIC = KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;

    /**
     * sign and both verify overloads use the ECDSA name, and signRSA uses the RSA one, so the key
     * under the alias must match the method chosen.
     */
    protected static final String SIGNATURE_SHA256_RSA = "SHA256withRSA";
    public static final String SIGNATURE_SHA256_ECDSA = "SHA256withECDSA";

    private Provider[] getProviders() {
        return Security.getProviders();
    }

    /**
     * Security.addProvider returns the position given to the provider, or -1 when one of that name
     * is already installed.
     */
    private int addProvider(Provider provider) {
        return Security.addProvider(provider);
    }

    /**
     * load(null) must run before an AndroidKeyStore instance can be queried; it opens the device
     * keystore rather than a stream.
     */
    public KeyStore createAndroidKeyStore() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        KeyStore androidKeyStore = KeyStore.getInstance(PROVIDER_ANDROID_KEY_STORE);
        androidKeyStore.load(null);
        return androidKeyStore;    }


    public void removeAndroidKeyStoreKey(KeyStore androidKeyStore, String alias) throws KeyStoreException {
        androidKeyStore.deleteEntry(alias);
    }

    /**
     * Deletes every alias except the two preference keys named below, so those entries survive a
     * full wipe.
     */
    public void removeAllAndroidKeyStoreKey(KeyStore androidKeyStore) throws KeyStoreException {
        Enumeration<String> aliases = androidKeyStore.aliases();
        while (aliases.hasMoreElements()) {
            String nextAlias = aliases.nextElement();
            if(nextAlias.equals("secure_preferences") || nextAlias.equals("credentials_private_key_preferences")){
                continue;
            }
            removeAndroidKeyStoreKey(androidKeyStore, nextAlias);
        }
    }

    public boolean containsAndroidKeyStoreKey(KeyStore androidKeyStore, String alias) throws KeyStoreException {
        return androidKeyStore.containsAlias(alias);
    }

    /**
     * PKCS#1 v1.5 padding caps plaintext at the key length in bytes minus 11, for example 245
     * bytes for a 2048-bit key; longer input fails in doFinal. Text uses the platform default
     * charset, and the output is Base64 with line breaks.
     */
    public String encryptAsymmetric(String dataToEncrypt, Key key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        Cipher cipher = CipherUtils.getCipher(TRANSFORMATION_ASYMMETRIC, Cipher.ENCRYPT_MODE, key, null);
        byte[] encryptedData = cipher.doFinal(dataToEncrypt.getBytes());
        return Base64.encodeToString(encryptedData, Base64.DEFAULT);

    }

    /**
     * Reverses encryptAsymmetric: Base64-decode, decrypt with the matching key, then rebuild text
     * in the same default charset.
     */
    public String decryptAsymmetric(String dataToDecrypt, Key key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        Cipher cipher = CipherUtils.getCipher(TRANSFORMATION_ASYMMETRIC, Cipher.DECRYPT_MODE, key, null);
        byte[] decodedDataBytes = Base64.decode(dataToDecrypt, Base64.DEFAULT);
        byte[] decryptedData = cipher.doFinal(decodedDataBytes);
        return new String(decryptedData);
    }

    /**
     * With no IV passed, the cipher generates one during init. It is read back before doFinal and
     * stored as base64(iv) + IV_SEPARATOR + base64(ciphertext). The separator holds an underscore,
     * which standard Base64 never emits, so it cannot clash with either half.
     */
    public String encryptSymmetric(String dataToEncrypt, Key key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        Cipher cipher = CipherUtils.getCipher(TRANSFORMATION_SYMMETRIC, Cipher.ENCRYPT_MODE, key, null);
        byte[] iv = InitializationVectorUtils.getDefaultIv(cipher);
        byte[] encryptedData = cipher.doFinal(dataToEncrypt.getBytes());
        String ivString = Base64.encodeToString(iv, Base64.DEFAULT);
        String dataString = Base64.encodeToString(encryptedData, Base64.DEFAULT);
        return ivString + InitializationVectorUtils.IV_SEPARATOR + dataString;
    }

    public String decryptSymmetric(String dataToDecrypt, Key key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        // split reads the separator as a regular expression, which works because it has no special
        // characters. Input that does not split into exactly two parts is rejected before any
        // decoding.
        String[] parts = dataToDecrypt.split(InitializationVectorUtils.IV_SEPARATOR);
        if (parts.length != 2) {
            throw new IllegalArgumentException("Passed data is incorrect. There was no IV specified with it.");
        }
        byte[] ivDecodedBytes = Base64.decode(parts[0], Base64.DEFAULT);
        // The IV saved by encryptSymmetric is passed in because CBC decryption needs the exact IV
        // used when encrypting.
        Cipher cipher = CipherUtils.getCipher(TRANSFORMATION_SYMMETRIC, Cipher.DECRYPT_MODE, key, ivDecodedBytes);
        byte[] decodedDataBytes = Base64.decode(parts[1], Base64.DEFAULT);
        byte[] decryptedData = cipher.doFinal(decodedDataBytes);
        return new String(decryptedData);
    }

    /**
     * dataToBeSigned is Base64 and is decoded first, so the signature covers the raw bytes rather
     * than the text. A missing alias or non-private-key entry gives IllegalArgumentException. The
     * result is raw signature bytes, not Base64.
     */
    public byte[] sign(String dataToBeSigned, KeyStore AndroidKeyStore, String alias) throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException, InvalidKeyException, SignatureException {
        KeyStore.Entry entry = AndroidKeyStore.getEntry(alias, null);
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            throw new IllegalArgumentException("Not an instance of a PrivateKeyEntry.");
        }
        byte[] dataToBeSignedBytes = Base64.decode(dataToBeSigned, Base64.DEFAULT);
        Signature dataSignature = Signature.getInstance(SIGNATURE_SHA256_ECDSA);
        dataSignature.initSign(((KeyStore.PrivateKeyEntry) entry).getPrivateKey());
        dataSignature.update(dataToBeSignedBytes);
        return dataSignature.sign();
    }

    /**
     * Both strings are Base64: dataToVerifyWith is the signature and dataToBeVerified the signed
     * data. The check uses the certificate stored with the alias's private-key entry, so a
     * signature passes only if it was made with the private key under that alias.
     */
    public boolean verify(String dataToVerifyWith, String dataToBeVerified, KeyStore AndroidKeyStore, String alias) throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException, InvalidKeyException, SignatureException {
        KeyStore.Entry entry = AndroidKeyStore.getEntry(alias, null);
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            throw new IllegalArgumentException("Not an instance of a PrivateKeyEntry.");
        }
        byte[] dataToBeVerifiedBytes = Base64.decode(dataToBeVerified, Base64.DEFAULT);
        byte[] dataToVerifyWithBytes = Base64.decode(dataToVerifyWith, Base64.DEFAULT);
        Signature dataSignature = Signature.getInstance(SIGNATURE_SHA256_ECDSA);
        dataSignature.initVerify(((KeyStore.PrivateKeyEntry) entry).getCertificate());
        dataSignature.update(dataToBeVerifiedBytes);
        return dataSignature.verify(dataToVerifyWithBytes);
    }

    /**
     * Verifies with an outside key instead: cert must be Base64 of an X.509-encoded EC public key,
     * which KeyFactory turns into a PublicKey. The other two arguments are Base64 as in the
     * keystore overload.
     */
    public boolean verify(String cert, String dataToVerifyWith, String dataToBeVerified) throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException, InvalidKeyException, SignatureException, NoSuchProviderException, InvalidKeySpecException {
        byte[] pubKey = Base64.decode(cert, Base64.DEFAULT);

        byte[] dataToBeVerifiedBytes = Base64.decode(dataToBeVerified, Base64.DEFAULT);
        byte[] dataToVerifyWithBytes = Base64.decode(dataToVerifyWith, Base64.DEFAULT);

        X509EncodedKeySpec ks = new X509EncodedKeySpec(pubKey);
        KeyFactory factory = KeyFactory.getInstance(KEY_ALGORITHM_EC);
        PublicKey publicKey = factory.generatePublic(ks);


            Signature dataSignature = Signature.getInstance(SIGNATURE_SHA256_ECDSA);
            dataSignature.initVerify(publicKey);
            dataSignature.update(dataToBeVerifiedBytes);
            return dataSignature.verify(dataToVerifyWithBytes);

    }

    /**
     * Same flow as sign but with SHA256withRSA, matching RSA pairs from AsymmetricKeyUtils, whose
     * spec allows SHA-256 and PKCS#1 signature padding.
     */
    public byte[] signRSA (String dataToBeSigned, KeyStore AndroidKeyStore, String alias) throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException, InvalidKeyException, SignatureException {
        KeyStore.Entry entry = AndroidKeyStore.getEntry(alias, null);
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            throw new IllegalArgumentException("Not an instance of a PrivateKeyEntry.");
        }
        byte[] dataToBeSignedBytes = Base64.decode(dataToBeSigned, Base64.DEFAULT);
        Signature dataSignature = Signature.getInstance(SIGNATURE_SHA256_RSA);
        dataSignature.initSign(((KeyStore.PrivateKeyEntry) entry).getPrivateKey());
        dataSignature.update(dataToBeSignedBytes);
        return dataSignature.sign();
    }
}
