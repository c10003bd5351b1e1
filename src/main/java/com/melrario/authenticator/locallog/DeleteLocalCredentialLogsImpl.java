/*
 * Deletes the logs tied to one credential through the DeleteLocalCredentialLogs interactor and
 * reports back through DeleteLocalCredentialLogsCallBack. The constructor fills both injected
 * fields from the app injector. Each request then checks the token and the network, failing fast,
 * before it subscribes to the interactor's stream and maps the returned status to a callback.
 */
package com.melrario.authenticator.locallog;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.interactor.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogs;
import com.telvilio.network.monitoring.NetworkStateHolder;

import io.reactivex.rxjava3.schedulers.Schedulers;

import javax.inject.Inject;

public class DeleteLocalCredentialLogsImpl implements DeleteLocalCredentialLogsInterface{

    @Inject
    public AndroidDisposable compositeDisposable;
    @Inject
    public DeleteLocalCredentialLogs deleteLocalCredentialLogs;

    public DeleteLocalCredentialLogsImpl() {
        // Injection has to happen here, since both fields stay null until the injector fills them
        // and every request uses them.
        App.getInjector().inject(this);
    }

    @Override
    public void deleteLocalCredentialLogs(String accessToken, String credentialId, DeleteLocalCredentialLogsCallBack cb) {
        if (accessToken == null) {
            Logger.d(1, "deleteLocalCredentialLogs: token is null. abort.");
            cb.onFailed();
            return;
        }

        if (!NetworkStateHolder.INSTANCE.isConnected()) {
            Logger.d(1, "deleteLocalCredentialLogs: network unavailable. abort.");
            cb.onFailed();
            return;
        }

        // Callbacks run on the computation scheduler, so they do not run on the caller's thread. A
        // status that matches neither case calls no callback at all.
        compositeDisposable.add(deleteLocalCredentialLogs.invoke(accessToken, credentialId)
                .observeOn(Schedulers.computation())
                .subscribe(res -> {
                    switch (res.getStatus()) {
                        case SUCCESS: {
                            cb.onSuccess();
                        }
                        break;
                        case ERROR: {
                            cb.onFailed();
                        }
                        break;
                    }

                }));
    }
}
