/*
 * Result contract for listing paired PCs: the response on success, a bare failure, or no network.
 */
package com.melrario.authenticator.httpFido.pairedPc;

import com.melrario.authenticator.model.api.AllPairedPcResponseModel;

public interface AllPairedPcCallBack {
    void onSuccess(AllPairedPcResponseModel allPairedPcResponseModel);

    void onFailed();

    void onNetworkConnection();
}
