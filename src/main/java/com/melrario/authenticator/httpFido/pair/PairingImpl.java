/*
 * Sends a pairing request through the injected Pair interactor and delivers the result to a
 * caller-supplied callback on the Android main thread. The constructor fills both fields from the
 * app injector. pair checks the authorization, then the network-state holder, and only then
 * subscribes, holding the subscription in the injected disposable container. Each emitted resource
 * goes by status either to onSuccess with the response model or to onFailed.
 */
package com.melrario.authenticator.httpFido.pair;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingRequestBodyModel;
import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingResponseModel;
import com.melrario.authenticator.interactor.gate.fidoHttp.bind.Pair;
import com.telvilio.network.monitoring.NetworkStateHolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public class PairingImpl implements PairingInterface {

    @Inject
    public AndroidDisposable compositeDisposable;
    @Inject
    public Pair pair;

    public PairingImpl() {
        App.getInjector().inject(this);
    }

    //region overrides
    @Override
    public void pair(String authorization, PairingRequestBodyModel requestBodyModel, PairingCallBack pairingCallBack) {
        // A null authorization returns after logging without calling any callback method. Because
        // this is checked first, it holds even when offline.
        if (authorization == null) {
            Logger.d(1, "pair: authorization is null. abort.");
            return;
        }
        if (!NetworkStateHolder.INSTANCE.isConnected()) {
            Logger.d(1, "pair: network unavailable. abort.");
            pairingCallBack.onNetworkConnection();
            return;
        }
        compositeDisposable.add(pair.invoke(authorization, requestBodyModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resource -> {
                    // Statuses other than SUCCESS and ERROR reach no callback.
                    switch (resource.getStatus()) {
                        case SUCCESS -> onPairingSuccess(resource.getData(), pairingCallBack);
                        case ERROR -> onPairingError(resource.getError(), pairingCallBack);
                    }
                }));
    }
    //endregion

    //region local functions
    private void onPairingSuccess(PairingResponseModel responseModel, PairingCallBack pairingCallBack) {
        Logger.d(1, String.format("onPairingSuccess: data= %s", responseModel));
        pairingCallBack.onSuccess(responseModel);
    }

    private void onPairingError(Throwable throwable, PairingCallBack pairingCallBack) {
        Logger.e(1, "onPairingError: ", throwable);
        pairingCallBack.onFailed();
    }
    //endregion
}
