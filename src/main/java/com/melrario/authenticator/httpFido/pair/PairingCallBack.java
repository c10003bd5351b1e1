/*
 * Result contract for pairing: the response on success, a bare failure, or no network.
 */
package com.melrario.authenticator.httpFido.pair;

import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingResponseModel;

public interface PairingCallBack {
    void onSuccess(PairingResponseModel pairingResponseModel);

    void onFailed();

    void onNetworkConnection();
}
