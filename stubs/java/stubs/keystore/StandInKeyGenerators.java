/*
 * Part of the Android Keystore stand-in (see AndroidKeyStoreProvider): KeyPairGenerator EC and RSA
 * and KeyGenerator AES that take an android.security.keystore.KeyGenParameterSpec and keep the new
 * key under the spec's alias (a key pair with a self-signed certificate made from the spec's
 * subject, serial and validity), and KeyFactory EC for public keys. The key material comes from the
 * JVM's other (software) providers.
 */
package stubs.keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Generates keys from the JVM's software providers and records each under the spec's alias in
 * StandInKeyStore. Unlike the platform, the keys handed back are plain software keys, and their
 * private and secret keys give their material through getEncoded, where the platform's give null.
 * The spec's purposes, digests, block modes, paddings and user-authentication settings are neither
 * checked nor stored, so a key here can be used for operations the platform would refuse.
 */
final class StandInKeyGenerators {

    private StandInKeyGenerators() {
    }

    /** A software provider (not this stand-in) that offers type/algorithm. */
    static Provider software(String type, String algorithm) throws GeneralSecurityException {
        for (Provider p : Security.getProviders()) {
            if (!(p instanceof AndroidKeyStoreProvider) && p.getService(type, algorithm) != null) {
                return p;
            }
        }
        throw new java.security.NoSuchAlgorithmException(type + "." + algorithm);
    }

    static KeyGenParameterSpec spec(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("Unsupported params class: "
                    + (params == null ? null : params.getClass().getName())
                    + ". Supported: " + KeyGenParameterSpec.class.getName());
        }
        return (KeyGenParameterSpec) params;
    }

    /** KeyPairGenerator EC / RSA. */
    static final class KeyPair extends KeyPairGeneratorSpi {
        private final String algorithm;
        private KeyGenParameterSpec spec;
        private AlgorithmParameterSpec keyParams;
        private SecureRandom random;

        KeyPair(String algorithm) {
            this.algorithm = algorithm;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new IllegalArgumentException(KeyGenParameterSpec.class.getName() + " required to initialize this KeyPairGenerator");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            KeyGenParameterSpec s = spec(params);
            int size = s.getKeySize();
            AlgorithmParameterSpec given = s.getAlgorithmParameterSpec();
            if ("EC".equals(algorithm)) {
                // Any ECGenParameterSpec is taken as given, whatever its curve. The platform also
                // rejects a curve it does not support, and a curve whose size disagrees with the
                // spec's key size.
                if (given instanceof ECGenParameterSpec) {
                    keyParams = given;
                } else {
                    switch (size == -1 ? 256 : size) {
                        case 224: keyParams = new ECGenParameterSpec("secp224r1"); break;
                        case 256: keyParams = new ECGenParameterSpec("secp256r1"); break;
                        case 384: keyParams = new ECGenParameterSpec("secp384r1"); break;
                        case 521: keyParams = new ECGenParameterSpec("secp521r1"); break;
                        default: throw new InvalidAlgorithmParameterException("Unsupported EC key size: " + size);
                    }
                }
            } else {
                keyParams = given instanceof RSAKeyGenParameterSpec ? given
                        : new RSAKeyGenParameterSpec(size == -1 ? 2048 : size, RSAKeyGenParameterSpec.F4);
            }
            this.spec = s;
            this.random = random == null ? new SecureRandom() : random;
        }

        @Override
        public java.security.KeyPair generateKeyPair() {
            if (spec == null) {
                throw new IllegalStateException("Not initialized");
            }
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, software("KeyPairGenerator", algorithm));
                generator.initialize(keyParams, random);
                java.security.KeyPair pair = generator.generateKeyPair();
                // The chain is always one certificate, signed with SHA-256 by the pair's own key.
                // The platform signs with the pair only when the spec's purposes and digests allow
                // it. It also adds attestation certificates when the spec has an attestation
                // challenge.
                Certificate certificate = selfSigned(pair, spec);
                StandInKeyStore.putPrivateKey(spec.getKeystoreAlias(), pair.getPrivate(), new Certificate[]{certificate});
                return pair;
            } catch (GeneralSecurityException e) {
                throw new ProviderException("Failed to generate key pair", e);
            }
        }
    }

    /** KeyGenerator AES. */
    static final class Aes extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private int size;
        private SecureRandom random;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("Cannot initialize without a " + KeyGenParameterSpec.class.getName() + " parameter");
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("Cannot initialize without a " + KeyGenParameterSpec.class.getName() + " parameter");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            KeyGenParameterSpec s = spec(params);
            int bits = s.getKeySize() == -1 ? 128 : s.getKeySize();
            if (bits != 128 && bits != 192 && bits != 256) {
                throw new InvalidAlgorithmParameterException("Unsupported key size: " + bits + ". Supported: 128, 192, 256.");
            }
            this.spec = s;
            this.size = bits;
            this.random = random == null ? new SecureRandom() : random;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (spec == null) {
                throw new IllegalStateException("Not initialized");
            }
            byte[] material = new byte[size / 8];
            random.nextBytes(material);
            SecretKey key = new SecretKeySpec(material, KeyProperties.KEY_ALGORITHM_AES);
            StandInKeyStore.putSecretKey(spec.getKeystoreAlias(), key);
            return key;
        }
    }

    /** KeyFactory EC: public keys from their encoded specs, through a software provider. */
    static final class Factory extends KeyFactorySpi {
        private final String algorithm;

        Factory(String algorithm) {
            this.algorithm = algorithm;
        }

        private java.security.KeyFactory delegate() throws InvalidKeySpecException {
            try {
                return java.security.KeyFactory.getInstance(algorithm, software("KeyFactory", algorithm));
            } catch (GeneralSecurityException e) {
                throw new InvalidKeySpecException(e);
            }
        }

        @Override
        protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
            return delegate().generatePublic(keySpec);
        }

        @Override
        protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("To generate a key pair in Android Keystore, use KeyPairGenerator"
                    + " initialized with " + KeyGenParameterSpec.class.getName());
        }

        @Override
        protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) throws InvalidKeySpecException {
            // Every request goes to a software factory, so KeyInfo, which the platform's factory
            // gives for its own keys, is not produced here.
            return delegate().getKeySpec(key, keySpec);
        }

        @Override
        protected Key engineTranslateKey(Key key) throws InvalidKeyException {
            // Always throws. The platform gives back its own keystore keys unchanged and refuses
            // only other keys.
            throw new InvalidKeyException("Not supported by the stand-in");
        }
    }

    /** A certificate for the pair, self-signed with its own private key, as the spec describes it. */
    static Certificate selfSigned(java.security.KeyPair pair, KeyGenParameterSpec spec) throws GeneralSecurityException {
        boolean ec = "EC".equals(pair.getPrivate().getAlgorithm());
        AlgorithmIdentifier signatureAlgorithm = ec
                ? new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256)
                : new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        X500Name name = X500Name.getInstance(spec.getCertificateSubject().getEncoded());
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(spec.getCertificateSerialNumber()));
        tbs.setSignature(signatureAlgorithm);
        tbs.setIssuer(name);
        tbs.setSubject(name);
        tbs.setStartDate(new Time(spec.getCertificateNotBefore()));
        tbs.setEndDate(new Time(spec.getCertificateNotAfter()));
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
        TBSCertificate certificate = tbs.generateTBSCertificate();
        try {
            Signature signer = Signature.getInstance(ec ? "SHA256withECDSA" : "SHA256withRSA");
            signer.initSign(pair.getPrivate());
            signer.update(certificate.getEncoded(ASN1Encoding.DER));
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(certificate);
            v.add(signatureAlgorithm);
            v.add(new DERBitString(signer.sign()));
            byte[] der = new DERSequence(v).getEncoded(ASN1Encoding.DER);
            return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        } catch (java.io.IOException e) {
            throw new GeneralSecurityException(e);
        }
    }
}
