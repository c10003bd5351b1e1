/*
 * Contract for a remote signing request over CBOR data, reported through a listener, plus a cancel
 * call.
 */
package com.melrario.authenticator.fido.authorization;

import com.melrario.authenticator.domain.UserLocation;

public interface SignData {
    void checkIfAuthorizedToSign(String token, String cborBytesHex, String cborBytesHash, Integer signCount,
                                 UserLocation userLocation, boolean isPurchaseRequest, SignDataListener listener);
    void cancel();
}
