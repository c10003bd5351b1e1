/*
 * Sends an acknowledge request through the injected Acknowledge interactor and reports the outcome
 * to a caller-supplied callback on the Android main thread. The constructor fills both fields from
 * the app injector, so they are set before ack runs. When the network-state holder reports no
 * connection, only onNetworkConnection is called. Otherwise the subscription is held in the
 * injected disposable container, and each emitted resource is routed by status to onSuccess with
 * the response data or to onFailed.
 */
package com.melrario.authenticator.httpFido.acknowledge;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoRequestModel;
import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoResponseModel;
import com.melrario.authenticator.interactor.gate.fidoHttp.acknowledge.Acknowledge;
import com.telvilio.network.monitoring.NetworkStateHolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public class AcknowledgeImpl implements AcknowledgeInterface {

    @Inject
    public AndroidDisposable compositeDisposable;
    @Inject
    public Acknowledge acknowledge;

    public AcknowledgeImpl() {
        App.getInjector().inject(this);
    }

    @Override
    public void ack(String authorization, HttpFidoRequestModel requestModel, AcknowledgeCallBack acknowledgeCallBack) {
        // Checked before subscribing, so when offline no request is made and nothing is added to
        // the container.
        if (!NetworkStateHolder.INSTANCE.isConnected()) {
            Logger.d(1, "ack: network unavailable. abort.");
            acknowledgeCallBack.onNetworkConnection();
            return;
        }
        compositeDisposable.add(acknowledge.invoke(authorization, requestModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resource -> {
                    // Only SUCCESS and ERROR reach the callback; any other status is ignored.
                    switch (resource.getStatus()) {
                        case SUCCESS -> onSuccess(resource.getData(), acknowledgeCallBack);
                        case ERROR -> onError(resource.getError(), acknowledgeCallBack);
                    }
                }));
    }

    private void onSuccess(HttpFidoResponseModel data, AcknowledgeCallBack acknowledgeCallBack) {
        Logger.d(1, String.format("onSuccess: data= %s", data));
        acknowledgeCallBack.onSuccess(data);

    }

    private void onError(Throwable throwable, AcknowledgeCallBack acknowledgeCallBack) {
        Logger.e(1, "onError: ", throwable);
        acknowledgeCallBack.onFailed();
    }
}
