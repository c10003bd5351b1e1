/*
 * Creates and reads asymmetric key pairs held in the Android keystore.
 * createAndroidKeyStoreAsymmetricKey initialises a KeyPairGenerator bound to the AndroidKeyStore
 * provider along one of two spec paths, then generates a pair stored under the alias. The getters
 * read that pair, or its certificate, back from a loaded KeyStore. The caller's flag, not this
 * class, decides which spec path runs.
 */
package com.melrario.authenticator.cryptography;

import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.melrario.authenticator.app.App;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

/**
 * This utility class provides means of generating public/private keypair, reading certificates and key entries from AndroidKeyStore.
 */
public class AsymmetricKeyUtils {


    /**
     * keyAlgorithm should be KeyStoreUtils' RSA or EC name. The true branch uses
     * KeyGenParameterSpec; the false branch uses the older KeyPairGeneratorSpec, which also needs
     * a Context.
     */
    public static KeyPair createAndroidKeyStoreAsymmetricKey(boolean isMarshmallowVersion, String alias, String keyAlgorithm) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(keyAlgorithm, KeyStoreUtils.PROVIDER_ANDROID_KEY_STORE);
        if (isMarshmallowVersion) {
            initGeneratorWithKeyGenParameterSpec(generator, alias, keyAlgorithm);
        } else {
            initGeneratorWithKeyPairGeneratorSpec(generator, alias);
        }
        return generator.generateKeyPair();
    }

    /**
     * The older spec needs certificate details, so this sets a subject of "CN=<alias> CA
     * Certificate", serial number 1 and validity from now to the same moment 20 years on. For
     * example, a key made on day D of year Y expires on day D of year Y+20.
     */
    private static void initGeneratorWithKeyPairGeneratorSpec(KeyPairGenerator generator, String alias) throws InvalidAlgorithmParameterException {
        Calendar start = Calendar.getInstance();
        Calendar end   = Calendar.getInstance();
        end.add(Calendar.YEAR, 20);
        generator.initialize(
                new KeyPairGeneratorSpec.Builder(App.getAppContext())
                        .setAlias(alias)
                        .setSerialNumber(BigInteger.ONE)
                        .setSubject(new X500Principal("CN=" + alias + " CA Certificate"))
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build());
    }

    /**
     * RSA keys get 2048 bits, SHA-256 digests and PKCS#1 signature padding; EC keys set only the
     * SHA-256 digest and take the provider's default size. Both are limited to sign and verify,
     * matching KeyStoreUtils.sign, signRSA and verify.
     */
    private static void initGeneratorWithKeyGenParameterSpec(KeyPairGenerator generator, String alias, String keyAlgorithm) throws InvalidAlgorithmParameterException {
        KeyGenParameterSpec.Builder builder = null;
        if (keyAlgorithm.equals(KeyStoreUtils.KEY_ALGORITHM_RSA)) {
            builder =
                    new KeyGenParameterSpec.Builder(
                            alias, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                            .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                            .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                            .setDigests(KeyProperties.DIGEST_SHA256)
                            .setKeySize(2048);
        } else if (keyAlgorithm.equals(KeyStoreUtils.KEY_ALGORITHM_EC)) {
            builder =
                    new KeyGenParameterSpec.Builder(
                            alias, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                            .setDigests(KeyProperties.DIGEST_SHA256);
        }
        // For any keyAlgorithm other than RSA or EC, builder stays null and this line throws
        // NullPointerException.
        generator.initialize(builder.build());
    }

    /**
     * Entries here are read with no password, hence the null. Returns null when the alias has no
     * certificate or either key half is missing, so callers must check for null.
     */
    public static KeyPair getAndroidKeyStoreAsymmetricKeyPair(KeyStore keyStore, String alias) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
        Certificate certificate = keyStore.getCertificate(alias);
        if (certificate == null) {
            return null;
        }
        PublicKey publicKey = certificate.getPublicKey();
        if (privateKey != null && publicKey != null) {
            return new KeyPair(publicKey, privateKey);
        }
        return null;
    }


    /**
     * The cast assumes the certificate stored under alias is X.509; a missing alias gives null.
     */
    public static X509Certificate getAndroidKeyStoreCertificate(KeyStore keyStore, String alias) throws KeyStoreException {
        X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);
        if (certificate == null) {
            return null;
        }
        return certificate;
    }
}
