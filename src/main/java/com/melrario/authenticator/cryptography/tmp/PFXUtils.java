package com.melrario.authenticator.cryptography.tmp;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.security.KeyChain;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class PFXUtils {


    public static List<X509Certificate> getCertificatesFromP12File(final FileInputStream fis, final String password) throws Exception {

        List<X509Certificate> certificates = new ArrayList<>();

        KeyStore keystore = KeyStore.getInstance("pkcs12");

            /*
            Initializes this keystore object with the specified keystore file input stream and password
            keystore – the keystore file input stream, from which the keystore is loaded
            password – the password used to check the integrity of the keystore.
             */
            try {
                keystore.load(fis, password.toCharArray());
            } finally {
                fis.close();
            }

        Enumeration<String> aliases = keystore.aliases();

        while (aliases.hasMoreElements()) {
            certificates.add((X509Certificate) keystore.getCertificate(aliases.nextElement()));
        }

        return certificates;
    }

    public static List<KeyPair> getKeyPairsFromP12File(final FileInputStream fis, final String password) throws Exception {

        List<KeyPair> keyPairs = new ArrayList<>();

        KeyStore keystore = KeyStore.getInstance("pkcs12");

            /*
            Initializes this keystore object with the specified keystore file input stream and password
            keystore – the keystore file input stream, from which the keystore is loaded
            password – the password used to check the integrity of the keystore.
             */
            try {
                keystore.load(fis, password.toCharArray());
            } finally {
                fis.close();
            }

        Enumeration<String> aliases = keystore.aliases();

        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            PrivateKey privateKey = (PrivateKey) keystore.getKey(alias, null);
            PublicKey publicKey = keystore.getCertificate(alias).getPublicKey();
            KeyPair keyPair = new KeyPair(publicKey, privateKey);
            keyPairs.add(keyPair);
        }

        return keyPairs;
    }

    public static void addCertificateToKeyStore(final X509Certificate certificate, final String certificateAlias) throws Exception {
        KeyStore androidKeystore = KeyStore.getInstance("AndroidKeyStore");
        androidKeystore.load(null);

        androidKeystore.setCertificateEntry(certificateAlias, certificate);
    }

    public static void addKeyPairToKeyStore(final X509Certificate[] certificateChain, final PrivateKey privateKey, final String certificateAlias) throws Exception {
        KeyStore androidKeystore = KeyStore.getInstance("AndroidKeyStore");
        androidKeystore.load(null);

        androidKeystore.setEntry(certificateAlias, new KeyStore.PrivateKeyEntry(privateKey, certificateChain),
                new KeyProtection.Builder(
                        KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY).setDigests("SHA-256")
                        .build());
    }

    public static void installCertificatesFromP12FileToKeyChain(final Context context, final FileInputStream fis) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(new byte[0]);
        BufferedInputStream bis = new BufferedInputStream(fis);

        // Convert the stream to a byte[] array so it can be passed as a parcelable extra
        byte[] bytes = new byte[bis.available()];
        bis.read(bytes);

        Intent installIntent = KeyChain.createInstallIntent();
        installIntent.putExtra(KeyChain.EXTRA_PKCS12, bytes);
        context.startActivity(installIntent);
    }

    public static FileInputStream getAssetFile(final Context context, final String fileName){
        AssetManager am = context.getApplicationContext().getAssets();
        FileInputStream fis = null;
        try {
            AssetFileDescriptor afd = am.openFd(fileName);
            fis = afd.createInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fis;
    }
}
