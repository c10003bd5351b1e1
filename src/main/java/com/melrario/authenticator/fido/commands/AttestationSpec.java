/*
 * Holds the attestation key alias, key pair and X.509 certificate, and its Builder loads them from
 * a given Android key store. The Builder first looks for a pair under a fixed alias. Only when
 * none exists does it read the first key pair and certificate from a PKCS#12 asset. It stores them
 * in the key store and reads both back. Failures in that step are printed and swallowed. The
 * AttestationSpec constructor then rejects any value still null by throwing an Exception.
 */
package com.melrario.authenticator.fido.commands;

import com.melrario.authenticator.app.App;
import com.melrario.authenticator.cryptography.AsymmetricKeyUtils;
import com.melrario.authenticator.cryptography.tmp.PFXUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.List;

public final class AttestationSpec {
    private final String mAttestationKeyAlias;
    private final KeyPair mAttestationKeyPair;
    private final X509Certificate mAttestationCertificate;

    /**
     * The Builder always uses this alias, since it has no setter for one.
     */
    private static final String ATTESTATION_KEY_ALIAS = "ATTESTATION_KEY_ALIAS_EC";
    /**
     * Asset name used when setAttestationKeyStoreName was never called or was given null.
     */
    private static final String ATTESTATION_KEY_STORE_NAME = "attestation.p12";

    /**
     * Every null argument is rejected, so a built AttestationSpec always has all three values.
     */
    public AttestationSpec(String attestationKeyAlias,
                            KeyPair attestationKeyPair,
                            X509Certificate attestationCertificate)throws Exception {
        if (attestationKeyAlias == null) {
            throw new Exception("attestationKeyAlias must not be null.");
        }
        if (attestationKeyPair == null) {
            throw new Exception("attestationKeyPair must not be null.");
        }
        if (attestationCertificate == null) {
            throw new Exception("attestationCertificate must not be null.");
        }
        this.mAttestationKeyAlias = attestationKeyAlias;
        this.mAttestationKeyPair = attestationKeyPair;
        this.mAttestationCertificate = attestationCertificate;
    }

    public String getAttestationKeyAlias() {
        return mAttestationKeyAlias;
    }

    public KeyPair getAttestationKeyPair() {
        return mAttestationKeyPair;
    }

    public X509Certificate getAttestationCertificate() {
        return mAttestationCertificate;
    }

    /**
     * X509Certificate.getEncoded returns the DER form of the certificate.
     */
    public byte[] getAttestationCertificateData() throws CertificateEncodingException {
        return mAttestationCertificate.getEncoded();
    }


    public static final class Builder {
        private KeyStore mAndroidKeyStore;
        private String mAttestationKeyAlias;
        private KeyPair mAttestationKeyPair;
        private X509Certificate mAttestationCertificate;

        /**
         * Read only on the import path, when the key store holds no pair under the alias yet.
         */
        private String mAttestationKeyStoreName;

        public Builder(KeyStore androidKeyStore) {
            if (androidKeyStore == null) {
                throw new NullPointerException("androidKeyStore == null");
            }
            this.mAndroidKeyStore = androidKeyStore;
        }

        public Builder setAttestationKeyStoreName(String attestationKeyStoreName) {
            this.mAttestationKeyStoreName = attestationKeyStoreName;
            return this;
        }

        /**
         * Calling build again on the same Builder repeats the key store lookup. After one
         * successful import, the repeat takes the read-only branch.
         */
        public AttestationSpec build() throws Exception {

            // Set default key store name if not already set.
            if (mAttestationKeyStoreName == null) {
                mAttestationKeyStoreName = ATTESTATION_KEY_STORE_NAME;
            }

            checkAttestationKeyPair();

            return new AttestationSpec(mAttestationKeyAlias, mAttestationKeyPair,mAttestationCertificate);
        }

        private void checkAttestationKeyPair() {
            try {
                mAttestationKeyAlias = ATTESTATION_KEY_ALIAS;
                mAttestationKeyPair = AsymmetricKeyUtils.getAndroidKeyStoreAsymmetricKeyPair(
                        mAndroidKeyStore,
                        ATTESTATION_KEY_ALIAS);

                // When the alias already holds a pair, only its certificate is read back and no
                // asset file is opened.
                if (mAttestationKeyPair != null) {
                    mAttestationCertificate = AsymmetricKeyUtils.getAndroidKeyStoreCertificate(
                            mAndroidKeyStore,
                            ATTESTATION_KEY_ALIAS);
                } else {
                    // Import the bundled attestation key and certificate into the Android key store.
                    List<KeyPair> _keyPairs = PFXUtils.getKeyPairsFromP12File(PFXUtils.getAssetFile(App.getAppContext(),
                            mAttestationKeyStoreName), "P12_PASSWORD_PLACEHOLDER");
                    List<X509Certificate> _x509Certificates = PFXUtils.getCertificatesFromP12File(PFXUtils.getAssetFile(App.getAppContext(),
                            mAttestationKeyStoreName), "P12_PASSWORD_PLACEHOLDER");

                    // Only the first entry of each list is used. An empty list throws
                    // IndexOutOfBoundsException, which the last catch prints, so the pair stays
                    // null and the constructor then throws.
                    mAttestationKeyPair = _keyPairs.get(0);
                    mAttestationCertificate = _x509Certificates.get(0);
                    mAttestationKeyPair.getPublic();
                    PrivateKey _attestationKeyPairPrivate = mAttestationKeyPair.getPrivate();
                    mAttestationCertificate.getEncoded();


                    // The certificate is stored and read back first. The private key is then
                    // stored with a one-element chain holding that re-read certificate. The final
                    // read replaces the file-loaded pair with the key store's entry.
                    PFXUtils.addCertificateToKeyStore(mAttestationCertificate, mAttestationKeyAlias);
                    mAttestationCertificate = AsymmetricKeyUtils.getAndroidKeyStoreCertificate(mAndroidKeyStore, mAttestationKeyAlias);
                    X509Certificate[] chain = new X509Certificate[1];
                    chain[0] = mAttestationCertificate;
                    PFXUtils.addKeyPairToKeyStore(chain, _attestationKeyPairPrivate, mAttestationKeyAlias);
                    mAttestationKeyPair = AsymmetricKeyUtils.getAndroidKeyStoreAsymmetricKeyPair(mAndroidKeyStore, mAttestationKeyAlias);


                }
            } catch (NoSuchAlgorithmException | UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
