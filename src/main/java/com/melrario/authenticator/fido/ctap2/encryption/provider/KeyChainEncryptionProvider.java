/*
 * Creates and uses Android Keystore EC key pairs for FIDO2 credentials. createKeys derives a
 * credential id and a credRandom value, then generates a key pair whose alias is the hex SHA-256
 * of that id. It reports the COSE-encoded public key and the alias through its callback. sign
 * looks up the alias stored for a credential id in the repository, loads the Android key store and
 * signs with that key, reporting the bytes or an error through its callback. createKeys keeps its
 * per-credential values in fields, so an instance holds only the values from its latest call.
 */
package com.melrario.authenticator.fido.ctap2.encryption.provider;

import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import co.nstant.in.cbor.CborBuilder;
import co.nstant.in.cbor.CborEncoder;
import co.nstant.in.cbor.CborException;
import co.nstant.in.cbor.model.Map;

import com.google.common.primitives.Bytes;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.cryptography.AsymmetricKeyUtils;
import com.melrario.authenticator.cryptography.CryptoUtils;
import com.melrario.authenticator.cryptography.KeyStoreUtils;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.domain.UserLocation;
import com.melrario.authenticator.fido.ctap2.commands.AuthenticatorExtensionProcessor;
import com.melrario.authenticator.fido.ctap2.dictionaries.COSEKey;
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialRpEntity;
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialUserEntity;
import com.melrario.authenticator.fido.ctap2.encryption.provider.error.handling.KeyChainException;
import com.melrario.authenticator.fido.ctap2.encryption.provider.sign.SignatureDataProviderCallBack;
import com.melrario.authenticator.fido.ctap2.enumerations.COSEAlgorithmIdentifier;
import com.melrario.authenticator.helper.ByteUtils;
import com.melrario.authenticator.helper.Converter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

public class KeyChainEncryptionProvider implements EncryptionProvider {

    /**
     * sign uses the repository only to look up the key alias stored for a credential id.
     */
    private final Fido2CredentialRepository fido2CredentialRepository;
    /**
     * Assigned by createKeys and read by genCredentialIdR, so they must be set before the id is
     * generated.
     */
    private PublicKeyCredentialRpEntity mRp;
    private PublicKeyCredentialUserEntity mUser;
    private byte[] credentialId = null;
    private String credentialKeyAlias = null;
    private KeyPair credentialKeyPair = null;
    private byte[] credRandom = null;
    private byte[] credentialPublicKey = null;

    /**
     * Key Chain based encryption provider
     *
     * @param fido2CredentialRepository {@link Fido2CredentialRepository}
     */
    public KeyChainEncryptionProvider(Fido2CredentialRepository fido2CredentialRepository) {
        this.fido2CredentialRepository = fido2CredentialRepository;
    }

    @Override
    public void createKeys(PublicKeyCredentialRpEntity rp, PublicKeyCredentialUserEntity user, UserLocation userLocation, com.melrario.authenticator.fido.ctap2.encryption.provider.createkey.EncryptionProviderCallBack encryptionProviderCallBack) {
        // These assignments must come first because genCredentialIdR reads the fields, not its own
        // parameters.
        mRp = rp;
        mUser = user;
        credRandom = genCredRandom();
        credentialId = genCredentialIdR(rp, user);
        try {
            // A key-generation failure reaches here as the IllegalStateException wrapped by
            // genCredentialKeyPair; onFailed is then called and no alias or model is produced.
            credentialPublicKey = genCredentialPublicKey();
        } catch (IllegalStateException e) {
            encryptionProviderCallBack.onFailed(e);
            return;
        }
        // The alias is recomputed from credentialId and matches the one the key pair was created
        // under, because both come from hashing the same id.
        credentialKeyAlias = genCredentialKeyAlias();
        encryptionProviderCallBack.onResponse(new com.melrario.authenticator.fido.ctap2.encryption.provider.createkey.CredentialEncryptionModel(credentialId, credRandom, credentialPublicKey, null,credentialKeyAlias));
    }

    @Override
    public void sign(String credentialId, byte[] data, UserLocation userLocation, boolean isSilent, SignatureDataProviderCallBack result) {
        byte[] signatureData = null;

        KeyStoreUtils keyStoreUtils = new KeyStoreUtils();
        String keyAlias = null;
        try {
            // Blocks until the repository future completes; on interrupt the thread's interrupt
            // flag is restored before the error is reported.
            keyAlias = fido2CredentialRepository.getAsyncJava(credentialId).get().getKeyAlias();
        } catch (ExecutionException | InterruptedException e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            result.onError(new KeyChainException(e.getMessage()));
            return;
        }
        KeyStore keyStore = null;
        try {
            keyStore = keyStoreUtils.createAndroidKeyStore();
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            result.onError(new KeyChainException(e.getMessage()));
            return;
        }
        // The key signs the Base64 text of data, encoded with Android's DEFAULT flags, rather than
        // the raw bytes.
        final String dataBase64Encoded = Base64.encodeToString(data, Base64.DEFAULT);

        try {
            signatureData = keyStoreUtils.sign(dataBase64Encoded, keyStore, keyAlias);
            Logger.d(Log.ERROR, String.format("sign: signatureData= %s", Converter.encodeToHexadecimal(signatureData)));

        } catch (UnrecoverableEntryException | KeyStoreException | InvalidKeyException | SignatureException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // A signing exception caught above also leaves signatureData null, so every failure on
        // this path ends in onError and exactly one callback runs.
        if (signatureData == null) {
            result.onError(new KeyChainException("signatureData couldn't be null"));
        } else {
            result.onResponse(signatureData);
        }
    }

    private byte[] genCredRandom() {
        return AuthenticatorExtensionProcessor.getInstance().generateCredRandom();
    }

    /**
     * Hashes rp.id joined with the hex user id, the current time in milliseconds and 4 random
     * bytes, so two registrations for the same rp and user still get different 32-byte ids.
     */
    private byte[] genCredentialIdR(PublicKeyCredentialRpEntity rp, PublicKeyCredentialUserEntity user) {
        byte[] rpByte = mRp.id.concat(Converter.encodeToHexadecimal(mUser.id)).getBytes();
        byte[] timeBytes = ByteUtils.longToBytes(System.currentTimeMillis());
        byte[] randomBytes = new byte[4];
        new SecureRandom().nextBytes(randomBytes);
        return CryptoUtils.sha("SHA-256", Bytes.concat(rpByte, timeBytes, randomBytes));
    }

    /**
     * The alias is deterministic: the same credentialId always hashes to the same hex string,
     * which lets key generation and createKeys agree on it.
     */
    private String genCredentialKeyAlias() {
        return Converter.encodeToHexadecimal(CryptoUtils.sha("SHA-256", credentialId));
    }

    private void genCredentialKeyPair() {
        try {
            // Must run after credentialId is set, because the alias is hashed from it.
            credentialKeyPair = AsymmetricKeyUtils.createAndroidKeyStoreAsymmetricKey(true, genCredentialKeyAlias(), KeyProperties.KEY_ALGORITHM_EC);
        } catch (InvalidAlgorithmParameterException e) {
            // Checked provider errors are wrapped in IllegalStateException so createKeys can catch
            // a single exception type.
            throw new IllegalStateException(e);
        } catch (NoSuchProviderException e) {
            throw new IllegalStateException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] genCredentialPublicKey() {
        genCredentialKeyPair();
        byte[] encodedPublicKey = credentialKeyPair.getPublic().getEncoded();
        // Raw X and Y coordinates of the EC point within the X.509 encoded public key
        byte[] rawX = Arrays.copyOfRange(encodedPublicKey, 27, 59);
        // For a P-256 key the X.509 encoding is 91 bytes: a 26-byte header, a 0x04
        // uncompressed-point marker, then 32 bytes of X (offsets 27 to 58) and 32 bytes of Y
        // (offsets 59 to 90).
        byte[] rawY = Arrays.copyOfRange(encodedPublicKey, 59, 91);
        COSEKey cosePublicKey = new COSEKey();
        // These are COSE values: key type 2 (EC2), algorithm -7 (ES256) and curve 1 (P-256),
        // matching the EC key generated above.
        cosePublicKey.kty = new BigInteger("2");
        cosePublicKey.alg = COSEAlgorithmIdentifier.ofValue(new BigInteger("-7"));
        cosePublicKey.crv = new BigInteger("1");
        cosePublicKey.x = rawX;
        cosePublicKey.y = rawY;
        // The COSEKey map is encoded into CBOR bytes; if encoding throws a CborException, the
        // exception is printed and the method returns null.
        Map data = (Map) cosePublicKey.toCborData();
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            CborEncoder cborEncoder = new CborEncoder(baos);
            cborEncoder.encode(new CborBuilder().add(data).build());
            return baos.toByteArray();
        } catch (CborException e) {
            e.printStackTrace();
        }
        return null;
    }
}
