/*
 * Defines the callbacks through which a paired-PC sync reports progress values, lists of
 * ClientApps, a final AllPairedPcResponseModel, a network error, or a failure.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.pairedPc.syncPairePc;

import com.melrario.authenticator.model.ClientApps;
import com.melrario.authenticator.model.api.AllPairedPcResponseModel;

import java.util.List;

public interface SyncPairedPcProviderCallBack {

 void onUpdateProgress(Integer value);
 void onComplete(AllPairedPcResponseModel models);
 void onListPerEveryServerCall(List<ClientApps> list);

 void onNetworkError();

 void onFailed();
}
