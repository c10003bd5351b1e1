/*
 * Registers a push-notification token through the injected interactor and reports the result
 * through a callback. initNewPushNotification first checks the token and the network state on the
 * caller's thread. It then subscribes to the interactor's stream, and a private handler for each
 * status logs the emitted resource and forwards it to the callback. The subscription is added to
 * the injected disposable container, so its lifetime follows that container.
 */
package com.melrario.authenticator.notifyService;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.domain.gate.notifyservice.InitNewPushNotificationResponseModel;
import com.melrario.authenticator.interactor.gate.notifyservice.InitNewPushNotification;
import com.telvilio.network.monitoring.NetworkStateHolder;

import io.reactivex.rxjava3.schedulers.Schedulers;

import javax.inject.Inject;

public class InitNewPushNotificationImpl implements InitNewPushNotificationInterface {
    @Inject
    public InitNewPushNotification initNewPushNotification;

    @Inject
    public AndroidDisposable compositeDisposable;

    public InitNewPushNotificationImpl() {
        // The app-wide injector fills both injected fields here, so they are set before
        // initNewPushNotification can run.
        App.getInjector().inject(this);
    }

    private void onInitNewPushNotificationSuccess(InitNewPushNotificationResponseModel data, InitNewPushNotificationCallBack callBack) {
        Logger.d(1, String.format("onInitNewPushNotificationSuccess: data= %s", data));
        callBack.onSuccess(data);
    }

    private void onInitNewPushNotificationError(Throwable error, InitNewPushNotificationCallBack callBack) {
        Logger.e(1, "onInitNewPushNotificationError: ", error);
        callBack.onError();
    }

    @Override
    public void initNewPushNotification(String appVersion, String platform, String token, Integer notificationProvider, InitNewPushNotificationCallBack callBack) {
        // A null token returns without calling any callback method, so in this case the caller
        // gets no outcome at all.
        if (token == null) {
            Logger.d(1, "initNewPushNotification: token is null. abort.");
            return;
        }

        // When offline, the interactor is never invoked, and onNetworkConnection is the only
        // callback method fired.
        if (!NetworkStateHolder.INSTANCE.isConnected()) {
            Logger.d(1, "initNewPushNotification: network unavailable. abort.");
            callBack.onNetworkConnection();
            return;
        }

        // Because of observeOn(computation), the success and error handlers, and so the callback,
        // run on a computation thread rather than on the caller's thread.
        compositeDisposable.add(initNewPushNotification.invoke(appVersion, platform, token, notificationProvider)
                .observeOn(Schedulers.computation())
                .subscribe(resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            onInitNewPushNotificationSuccess(resource.getData(), callBack);
                            break;
                        case ERROR:
                            onInitNewPushNotificationError(resource.getError(), callBack);
                            break;
                        // Any status other than SUCCESS or ERROR is dropped and produces no
                        // callback.
                        default:
                            break;
                    }
                })
        );
    }
}
