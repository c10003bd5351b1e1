/*
 * Callbacks for a signing request: offline, a failure throwable, or the returned SignDataModel.
 */
package com.melrario.authenticator.fido.authorization;

import com.melrario.authenticator.domain.gate.remoteHsm.sign.SignDataModel;

public interface SignDataListener {
    void onNetworkConnection();

    void onFailed(Throwable t);

    void onResponse(SignDataModel signDataModel);
}
