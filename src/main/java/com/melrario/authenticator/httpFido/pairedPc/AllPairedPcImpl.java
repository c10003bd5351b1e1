/*
 * Fetches the list of paired PCs through the injected AllPairedPc call and reports the outcome to
 * a caller-supplied listener on the Android main thread. The constructor fills both fields from
 * the app injector. getAllPairedPc passes its arguments unchanged to getAllPc, which checks the
 * network-state holder before subscribing. The subscription is held in the injected disposable
 * container, and each emitted resource is routed by status to onSuccess or onFailed.
 */
package com.melrario.authenticator.httpFido.pairedPc;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.model.api.AllPairedPc;
import com.melrario.authenticator.model.api.AllPairedPcResponseModel;
import com.telvilio.network.monitoring.NetworkStateHolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public class AllPairedPcImpl implements AllPairedPcInterface {

    @Inject
    public AllPairedPc allPairedPc;
    @Inject
    public AndroidDisposable compositeDisposable;

    public AllPairedPcImpl() {
        App.getInjector().inject(this);
    }


    //region overrides
    @Override
    public void getAllPairedPc(String authorization, Integer skip, AllPairedPcCallBack listener) {
        getAllPc(authorization, skip, listener);
    }
    //endregion

    //region local functions
    private void getAllPc(String authorization, Integer skip, AllPairedPcCallBack listener) {
        // When offline, only onNetworkConnection is called and no request starts.
        if (!NetworkStateHolder.INSTANCE.isConnected()) {
            Logger.d(1, "getAllPc: network unavailable. abort.");
            listener.onNetworkConnection();
            return;
        }
        // skip is passed on as given, including null, with no range check here.
        compositeDisposable.add(allPairedPc.invoke(
                authorization, skip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resource -> {
                    // Any status besides SUCCESS and ERROR reaches no listener method.
                    switch (resource.getStatus()) {
                        case SUCCESS -> onGetAllPcSuccess(resource.getData(), listener);
                        case ERROR -> onGetPcError(resource.getError(), listener);
                    }
                }));
    }

    private void onGetPcError(Throwable throwable, AllPairedPcCallBack listener) {
        Logger.e(1, "onGetPcError: ", throwable);
        listener.onFailed();

    }

    private void onGetAllPcSuccess(AllPairedPcResponseModel responseModel, AllPairedPcCallBack listener) {
        Logger.d(1, String.format("onGetAllPcSuccess: data= %s", responseModel));
        listener.onSuccess(responseModel);
    }
    //endregion
}
