/*
 * Starts an auto-enrollment request through the injected AutoEnrollment interactor and reports the
 * outcome to a caller-supplied callback on the Android main thread. The constructor fills both
 * fields from the app injector. panelCredential first checks the network-state holder and, when
 * offline, only calls onNetworkConnection. Otherwise it adds the subscription to the injected
 * disposable container and routes each emitted resource by status.
 */
package com.melrario.authenticator.httpFido.autoEnrollment;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.domain.gate.autoEnrollment.AutoEnrollmentRequestModel;
import com.melrario.authenticator.interactor.gate.autoEnrollment.AutoEnrollment;
import com.telvilio.network.monitoring.NetworkStateHolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public class AutoEnrollmentImpl implements AutoEnrollmentInterface {

    @Inject
    public AutoEnrollment autoEnrollment;
    @Inject
    public AndroidDisposable compositeDisposable;

    public AutoEnrollmentImpl() {
        App.getInjector().inject(this);
    }

    @Override
    public void panelCredential(String authorization, AutoEnrollmentRequestModel requestModel, AutoEnrollmentCallBack autoEnrollmentCallBack) {
        if (!NetworkStateHolder.INSTANCE.isConnected()) {
            Logger.d(1, "panelCredential: network unavailable. abort.");
            autoEnrollmentCallBack.onNetworkConnection();
            return;
        }
        compositeDisposable.add(autoEnrollment.invoke(authorization, requestModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resource -> {
                    // Statuses other than SUCCESS and ERROR call neither callback method.
                    switch (resource.getStatus()) {
                        // Success passes no payload to the callback: only the status is read, not
                        // the resource data.
                        case SUCCESS -> onSuccess(autoEnrollmentCallBack);
                        case ERROR -> onError(resource.getError(), autoEnrollmentCallBack);
                    }
                }));
    }

    private void onSuccess(AutoEnrollmentCallBack autoEnrollmentCallBack) {
        Logger.d(1, "onSuccess: ");
        autoEnrollmentCallBack.onSuccess();
    }

    private void onError(Throwable throwable, AutoEnrollmentCallBack autoEnrollmentCallBack) {
        Logger.e(1, "onError: ", throwable);
        autoEnrollmentCallBack.onFailed();
    }
}
