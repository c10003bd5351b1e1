/*
 * Sends a signing request to the injected Sign interactor and relays its result to a
 * SignDataListener. The public method checks for a token and network, then subscribes to the
 * interactor's stream, observing on the computation scheduler and dispatching SUCCESS data or
 * ERROR throwables to small handlers. Unlike key creation, the reply model is passed on without
 * conversion. Every subscription is held in the injected AndroidDisposable, which cancel disposes.
 */
package com.melrario.authenticator.fido.authorization;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.domain.UserLocation;
import com.melrario.authenticator.domain.gate.remoteHsm.sign.SignDataModel;
import com.melrario.authenticator.interactor.gate.remoteHSM.sign.Sign;
import com.telvilio.network.monitoring.NetworkStateHolder;

import io.reactivex.rxjava3.schedulers.Schedulers;

import javax.inject.Inject;

public class SignImpl implements SignData {
    @Inject
    public AndroidDisposable compositeDisposable;
    @Inject
    public Sign sign;
    /**
     * Requests injection of compositeDisposable and sign at construction, before any public method
     * can use them.
     */
    public SignImpl() {
        App.getInjector().inject(this);
    }

    @Override
    public void checkIfAuthorizedToSign(String token, String cborBytesHex, String cborBytesHash, Integer signCount,
                                        UserLocation userLocation, boolean isPurchaseRequest, SignDataListener listener) {
        checkIfAuthorized(token,cborBytesHex,cborBytesHash,signCount,userLocation,isPurchaseRequest,listener);
    }

    @Override
    public void cancel() {
        // Disposes the shared container that holds every sign subscription made by this instance.
        compositeDisposable.dispose();
    }

    private void checkIfAuthorized(String token, String cborBytesHex, String cborBytesHash, Integer signCount,
                                   UserLocation userLocation, boolean isPurchaseRequest, SignDataListener listener){
        // A null token returns without any listener callback, unlike the delete flow, which
        // reports OTHER_ERROR.
        if (token == null) {
            Logger.d(1, "checkIfAuthorized: authorization is null. abort.");
            return;
        }
        // When offline, only onNetworkConnection is called and no request is made.
        if (!NetworkStateHolder.INSTANCE.isConnected()) {
            Logger.d(1, "checkIfAuthorized: network unavailable. abort.");
            listener.onNetworkConnection();
            return;
        }
        // All arguments are forwarded as given, including the boxed signCount, which is not
        // checked for null here.
        compositeDisposable.add(
                sign.invoke(token, cborBytesHex, cborBytesHash, signCount, userLocation, isPurchaseRequest)
                        .observeOn(Schedulers.computation())
                        .subscribe(response -> {
                            // There is no default case, so a status other than SUCCESS or ERROR
                            // triggers no callback.
                            switch (response.getStatus()) {
                                case SUCCESS:
                                    onSignSuccess(response.getData(), listener);
                                    break;
                                case ERROR:
                                    onSignError(response.getError(), listener);
                                    break;
                            }
                        })
        );
    }

    private void onSignError(Throwable it, SignDataListener listener) {
        Logger.e(1, "onSignError: ", it);
        listener.onFailed(it);
    }

    private void onSignSuccess(SignDataModel data, SignDataListener listener) {
        Logger.d(1, String.format("onSignSuccess: data= %s", data));
        listener.onResponse(data);
    }
}
