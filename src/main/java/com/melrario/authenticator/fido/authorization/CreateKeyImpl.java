/*
 * Requests a new credential key from a remote service and turns the reply into a
 * CredentialEncryptionModel for a CreateKeyListener. The public call checks the token and network
 * state, then subscribes to the injected interactor's stream, observes results on the computation
 * scheduler and routes SUCCESS or ERROR to private handlers. On success, hex fields are decoded to
 * bytes and the public key is rebuilt as a CBOR-encoded COSE key. Every subscription goes into one
 * injected AndroidDisposable, which cancel disposes.
 */
package com.melrario.authenticator.fido.authorization;

import co.nstant.in.cbor.CborBuilder;
import co.nstant.in.cbor.CborEncoder;
import co.nstant.in.cbor.CborException;
import co.nstant.in.cbor.model.Map;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.domain.UserLocation;
import com.melrario.authenticator.domain.gate.remoteHsm.createkey.CreateKeyModel;
import com.melrario.authenticator.fido.ctap2.dictionaries.COSEKey;
import com.melrario.authenticator.fido.ctap2.encryption.provider.createkey.CredentialEncryptionModel;
import com.melrario.authenticator.fido.ctap2.enumerations.COSEAlgorithmIdentifier;
import com.melrario.authenticator.helper.Converter;
import com.telvilio.network.monitoring.NetworkStateHolder;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Arrays;

import javax.inject.Inject;

public class CreateKeyImpl implements CreateKey {
    @Inject
    public AndroidDisposable compositeDisposable;
    @Inject
    public com.melrario.authenticator.interactor.gate.remoteHSM.createkey.CreateKey createKey;
    /**
     * Requests injection of compositeDisposable and createKey at construction, before any public
     * method can use them.
     */
    public CreateKeyImpl() {
        App.getInjector().inject(this);
    }

    @Override
    public void checkIfAuthorizedToCreation(String authorizeToken, String rpId, String rpName, String rpIcon, String userId, String userName, String userDisplayName, String userIcon, String serverId, UserLocation userLocation, CreateKeyListener listener) {
        checkIfAuthorized(authorizeToken,rpId,rpName,rpIcon,userId,userName,userDisplayName,userIcon,serverId, userLocation, listener);
    }

    @Override
    public void cancel() {
        // Disposes the shared container that holds every createKey subscription made by this
        // instance.
        compositeDisposable.dispose();
    }

    private void checkIfAuthorized(String token, String rpId, String rpName, String rpIcon,
                                   String userId, String userName,String userDisplayName,String userIcon,
                                   String serverId, UserLocation userLocation, CreateKeyListener listener){
        // A null token ends the call with no listener callback at all, so the caller receives no
        // result.
        if (token == null) {
            Logger.d(1, "checkIfAuthorized: token is null. abort.");
            return;
        }
        // When offline, only onNetworkConnection is called and no request is made.
        if (!NetworkStateHolder.INSTANCE.isConnected()) {
            Logger.d(1, "checkIfAuthorized: network unavailable. abort.");
            listener.onNetworkConnection();
            return;
        }
        // The subscription is kept in the shared disposable so cancel reaches it, and handlers run
        // on the computation scheduler rather than the caller's thread.
        compositeDisposable.add(
                createKey.invoke(token, rpId, rpName, rpIcon, userId, userName,userDisplayName,userIcon,serverId, userLocation)
                        .observeOn(Schedulers.computation())
                        .subscribe(response -> {
                            // There is no default case, so a status other than SUCCESS or ERROR
                            // triggers no callback.
                            switch (response.getStatus()) {
                                case SUCCESS:
                                    onCreateKeySuccess(response.getData(), listener);
                                    break;
                                case ERROR:
                                    onCreateKeyError(response.getError(), listener);
                                    break;
                            }
                        })
        );
    }

    private void onCreateKeySuccess(CreateKeyModel data, CreateKeyListener listener) {
        Logger.d(1, String.format("onCreateKeySuccess: data= %s", data));
        // The credential id is passed twice, once decoded to bytes and once as the original hex
        // string, while the private key string is passed through without decoding.
        listener.onResponse(new CredentialEncryptionModel(Converter.decodeFromHexadecimal(data.getCredentialId()), //byte[] credentialId
                Converter.decodeFromHexadecimal(data.getCredRandom()), //byte[] credRandom
                getCredentialPublicKey(data.getPublicKey()), //byte[] publicKey
                data.getPrivateKey(), //String privateKey
                data.getCredentialId()));
    }

    /**
     * The throwable goes to the listener unchanged; unlike the delete flow, no mapping to UI error
     * values happens here.
     */
    private void onCreateKeyError(Throwable it, CreateKeyListener listener) {
        Logger.e(1, "onCreateKeyError: ", it);
        listener.onFailed(it);
    }

    /**
     * Reads two hex characters per byte, high nibble first: "0aff" gives 0x0a (0<<4 + 10) and then
     * 15<<4 + 15 = 255, cast to (byte) -1. With an odd length, charAt(i+1) on the last pair throws
     * StringIndexOutOfBoundsException.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    // Wraps the remote uncompressed EC point (prefix byte, then X and Y) into a CBOR-encoded COSE EC2 key.
    private byte[] getCredentialPublicKey(String publicKey) {
        // Expects a 65-byte point: byte 0 is skipped, bytes 1 to 32 become X and bytes 33 to 64
        // become Y, 32 bytes each.
        byte[] publickeyHex = hexStringToByteArray(publicKey);
        byte[] x = Arrays.copyOfRange(publickeyHex, 1, 33);
        byte[] y= Arrays.copyOfRange(publickeyHex,33,65);
        COSEKey coseKey = new COSEKey();
        // kty 2, crv 1 and alg -7 are the COSE registry values for an EC2 key on P-256 signed with
        // ES256.
        coseKey.kty = BigInteger.valueOf(2);
        coseKey.alg = COSEAlgorithmIdentifier.ofValue(BigInteger.valueOf(-7));
        coseKey.crv = BigInteger.valueOf(1);
        coseKey.x = x;
        coseKey.y = y;
        // The cast assumes toCborData returns a CBOR map; the builder wraps it as one data item,
        // which the encoder writes into the byte stream.
        Map coseKeyCborObj = (Map) coseKey.toCborData();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CborEncoder encoder = new CborEncoder(out);
            encoder.encode(new CborBuilder()
                    .add(coseKeyCborObj)
                    .build());
            return out.toByteArray();
        } catch (CborException e) {
            e.printStackTrace();
            return null;
        }
    }

}
