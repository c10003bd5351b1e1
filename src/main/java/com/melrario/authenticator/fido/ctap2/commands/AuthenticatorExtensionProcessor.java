/*
 * Computes the authenticator's output for the hmac-secret extension and picks which requested
 * extension ids are supported. The flow runs in this order: derive an ECDH shared secret from the
 * authenticator's P-256 key pair and the platform's COSE key, check the platform's salt tag,
 * decrypt one or two 32-byte salts, HMAC each salt with the credential random, and encrypt the
 * result under the same shared secret. The key pair passed in must be the one whose public half
 * the platform used, or the derived secrets will differ. A single instance is shared, and its
 * supported-id list is filled once in the private constructor.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import com.google.common.primitives.Bytes;
import com.melrario.authenticator.cryptography.BouncyCastleUtils;
import com.melrario.authenticator.cryptography.CryptoUtils;
import com.melrario.authenticator.cryptography.tmp.AESUtils;
import com.melrario.authenticator.fido.ctap2.dictionaries.COSEKey;
import com.melrario.authenticator.fido.ctap2.dictionaries.ExtensionContext;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AuthenticatorExtensionProcessor {

    /**
     * Only entry placed in the supported list, and the only id for which an output is produced.
     */
    public static final String EXTENSION_HMAC_SECRET = "hmac-secret";

    /**
     * Written only by the constructor and only read afterwards, so every caller of the shared
     * instance sees the same single entry.
     */
    private List<String> supportedExtensionIdentifiers;

    /**
     * Keeps the requested ids that are supported, in the set's iteration order. A null or empty
     * set gives an empty list, never null. For example, {"hmac-secret", "credProtect"} gives
     * ["hmac-secret"].
     */
    public List<String> generateAuthenticatorEligibleExtensions(Set<String> requestedExtensions) {
        List<String> eligibleExtensions = new ArrayList<>();
        if (requestedExtensions != null && requestedExtensions.size() != 0) {
            for (String requestedExtension : requestedExtensions) {
                if (supportedExtensionIdentifiers.contains(requestedExtension)) {
                    eligibleExtensions.add(requestedExtension);
                }
            }
        }
        return eligibleExtensions;
    }

    /**
     * A fresh SecureRandom fills 64 bytes. generateOutput uses these bytes as the HMAC key, so a
     * salt maps to the same output only when the same bytes are passed back each time.
     */
    public byte[] generateCredRandom() {
        byte[] buffer = new byte[64];
        new SecureRandom().nextBytes(buffer);
        return buffer;
    }

    /**
     * Returns null when the id is unsupported or is supported but is not hmac-secret. When
     * hmac-secret fails inside, the result is an empty array instead, so callers can tell the two
     * cases apart.
     */
    public byte[] generateAuthenticatorExtensionOutput(byte[] credRandom, String authenticatorExtensionId, KeyPair keyPair, ExtensionContext platformExtensionContext) {
        if (!supportedExtensionIdentifiers.contains(authenticatorExtensionId)) {
            return null;
        }
        if (authenticatorExtensionId.equals(EXTENSION_HMAC_SECRET)) {
            return generateHmacSecretExtensionOutput(credRandom, keyPair, platformExtensionContext);
        }
        return null;
    }

    private byte[] generateHmacSecretExtensionOutput(byte[] credRandom, KeyPair keyPair, ExtensionContext extensionContext) {
        byte[] sharedSecretKey;
        sharedSecretKey = generateSharedSecretKey(keyPair, extensionContext.keyAgreementKey);
        // The tag is checked before anything is decrypted, so a saltAuth that does not match the
        // recomputed one ends processing with an empty array.
        byte[] saltAuth = calcSaltAuth(sharedSecretKey, extensionContext.saltEnc);
        if (!Arrays.equals(saltAuth, extensionContext.saltAuth)) {
            return new byte[0];
        }
        byte[][] salts = retrieveSalts(sharedSecretKey, extensionContext.saltEnc);
        if (salts == null || salts.length == 0) {
            return new byte[0];
        }
        byte[] output1 = null, output2 = null;
        // retrieveSalts returns only one or two entries, so this branch yields either one 32-byte
        // HMAC or two of them.
        if (salts.length == 1) {
            output1 = generateOutput(credRandom, salts[0]);
        } else if (salts.length == 2) {
            output1 = generateOutput(credRandom, salts[0]);
            output2 = generateOutput(credRandom, salts[1]);
        } else {
            return new byte[0];
        }
        byte[] encryptOutputs = encryptOutputs(sharedSecretKey, output1, output2);
        if (encryptOutputs == null) {
            return new byte[0];
        }
        return encryptOutputs;
    }

    /**
     * Returns a P-256 ECDH key pair. If the provider or curve is unavailable, it prints the trace
     * and returns null.
     */
    public KeyPair generateAuthenticatorKeyAgreement() {
        try {
            return BouncyCastleUtils.INSTANCE.generateECDHKey("secp256r1");
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] generateSharedSecretKey(KeyPair authenticatorKeyAgreement, COSEKey platformKeyAgreement) {
        byte[] authenticatorSecretKey = new byte[0];
        byte[] platformPublicKey = new byte[0];
        try {
            authenticatorSecretKey = BouncyCastleUtils.INSTANCE.savePrivateKey(authenticatorKeyAgreement.getPrivate());
            // Rebuilds the platform's public key from the COSE x and y coordinates and encodes it
            // in the form that the shared-secret call expects.
            platformPublicKey = BouncyCastleUtils.INSTANCE.savePublicKey(BouncyCastleUtils.INSTANCE.generatePublicKeyFromXY(platformKeyAgreement.x, platformKeyAgreement.y, "secp256r1"), true);
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        // The raw ECDH result is hashed with SHA-256, which gives a 32-byte key. If any step
        // throws, the trace is printed and an empty array is returned.
        byte[] sharedSecretKey = new byte[0];
        try {
            sharedSecretKey = CryptoUtils.sha("SHA-256", BouncyCastleUtils.INSTANCE.generateSharedSecretKey(authenticatorSecretKey, platformPublicKey, "secp256r1"));
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return sharedSecretKey;
    }

    /**
     * Computes HMAC-SHA-256 over saltEnc, keyed by the shared secret, and keeps the first 16 bytes
     * to compare with the platform's saltAuth. It returns null when the HMAC gives nothing.
     */
    public byte[] calcSaltAuth(byte[] sharedSecretKey, byte[] saltEnc) {
        byte[] calcSaltAuth = CryptoUtils.hmac("HmacSHA256", sharedSecretKey, saltEnc);
        if (calcSaltAuth == null || calcSaltAuth.length == 0) {
            return null;
        }
        return Arrays.copyOfRange(calcSaltAuth, 0, 16);
    }

    /**
     * AES-decrypts saltEnc with the shared secret. A 32-byte plaintext is one salt, and a 64-byte
     * plaintext splits into bytes 0–31 and 32–63. Any other length, or any exception, gives null.
     */
    private byte[][] retrieveSalts(byte[] sharedSecretKey, byte[] saltEnc) {
        try {
            byte[] saltsRaw = AESUtils.decrypt(sharedSecretKey, saltEnc);
            if (saltsRaw != null && saltsRaw.length == 32) {
                return new byte[][]{saltsRaw};
            } else if (saltsRaw != null && saltsRaw.length == 64) {
                return new byte[][]{Arrays.copyOfRange(saltsRaw, 0, 32), Arrays.copyOfRange(saltsRaw, 32, 64)};
            }
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * HMAC-SHA-256 keyed by credRandom over the salt, giving 32 bytes for each salt.
     */
    private byte[] generateOutput(byte[] credRandom, byte[] salt) {
        return CryptoUtils.hmac("HmacSHA256", credRandom, salt);
    }

    /**
     * Two outputs are concatenated into 64 bytes and a single output is used as-is, then the
     * result is AES-encrypted with the shared secret. With no first output, or if any crypto
     * exception occurs, it returns null.
     */
    private byte[] encryptOutputs(byte[] sharedSecretKey, byte[] output1, byte[] output2) {
        byte[] results = null;
        if (output1 != null && output2 != null) {
            results = Bytes.concat(output1, output2);
        } else if (output1 != null) {
            results = output1;
        } else {
            return null;
        }
        byte[] encrypted = null;
        try {
            encrypted = AESUtils.encrypt(sharedSecretKey, results);
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            return null;
        }
        return encrypted;
    }


    /**
     * Private so that instances come only from getInstance; it seeds the list with hmac-secret.
     */
    private AuthenticatorExtensionProcessor() {
        this.supportedExtensionIdentifiers = new ArrayList<>();
        supportedExtensionIdentifiers.add(EXTENSION_HMAC_SECRET);
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and the JVM runs class
     * initialization exactly once.
     */
    private static class SingletonHolder {
        private static final AuthenticatorExtensionProcessor INSTANCE = new AuthenticatorExtensionProcessor();
    }

    public static AuthenticatorExtensionProcessor getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
