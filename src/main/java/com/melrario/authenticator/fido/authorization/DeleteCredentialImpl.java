/*
 * Asks a remote service to delete a credential and maps the outcome to DeleteCredentialUiEnum
 * values for a DeleteCredentialListener. After token and network checks, it subscribes to the
 * injected interactor on the computation scheduler and routes SUCCESS and ERROR replies to
 * handlers that compare text. A success reply counts only when its message equals an exact string,
 * and an error is classed as not found only when the HTTP response body equals another exact
 * string. Subscriptions go into the injected AndroidDisposable, and no cancel is offered here.
 */
package com.melrario.authenticator.fido.authorization;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.domain.gate.remoteHsm.delete.DeleteCredentialModel;
import com.melrario.authenticator.fido.authorization.delete_credential_enumuration.DeleteCredentialUiEnum;
import com.melrario.authenticator.framework.network.CallException;
import com.melrario.authenticator.interactor.gate.remoteHSM.delete.DeleteServerSideCredential;
import com.telvilio.network.monitoring.NetworkStateHolder;

import io.reactivex.rxjava3.schedulers.Schedulers;

import javax.inject.Inject;

public class DeleteCredentialImpl implements DeleteCredential {
    /**
     * Exact, case-sensitive message a success reply must carry; any other message is reported as
     * OTHER_ERROR.
     */
    private final String successMessage="success delete";
    /**
     * Exact response body that marks a failed deletion as NOT_FOUND_THIS_CREDENTIAL.
     */
    private final String NOT_FOUND ="Not found this credential";
    @Inject
    public AndroidDisposable compositeDisposable;
    @Inject
    public DeleteServerSideCredential deleteCredential;
    public DeleteCredentialImpl(){
        App.getInjector().inject(this);
    }

    @Override
    public void checkIfAuthorizedToDeleteCredential(String token,String credentialId,DeleteCredentialListener listener) {
        deleteCredentialFromServer(token,credentialId,listener);
    }

    private void deleteCredentialFromServer(String token,String credentialId,DeleteCredentialListener listener) {
        // A null token is reported as OTHER_ERROR, and no request is sent.
        if (token == null) {
            Logger.d(1, "deleteCredentialFromServer: token is null. abort.");
            listener.onFailed(DeleteCredentialUiEnum.OTHER_ERROR);
            return;
        }
        // When offline, only onNetworkConnection is called and no request is sent.
        if (!NetworkStateHolder.INSTANCE.isConnected()) {
            Logger.d(1, "deleteCredentialFromServer: network unavailable. abort.");
            listener.onNetworkConnection();
            return;
        }
        // The subscription is kept in the shared disposable, and the handlers run on the
        // computation scheduler, so listener callbacks arrive off the caller's thread.
        compositeDisposable.add(
                deleteCredential.invoke(token,credentialId)
                        .observeOn(Schedulers.computation())
                        .subscribe(response -> {
                            // There is no default case, so a status other than SUCCESS or ERROR
                            // triggers no callback.
                            switch (response.getStatus()) {
                                case SUCCESS:
                                    onSuccessToDeleteCredential(response.getData(), listener);
                                    break;
                                case ERROR:
                                    onFailedToDeleteCredential(response.getError(), listener);
                                    break;
                            }
                        })
        );
    }
    private void onFailedToDeleteCredential(Throwable it, DeleteCredentialListener listener) {
        Logger.e(1, "onFailedToDeleteCredential: ", it);
        // For errors other than CallException, or when the body is null or unreadable, the helper
        // falls back to an empty message that never matches, so these are reported as OTHER_ERROR.
        if(getHTTPErrorMessage(it).equals(NOT_FOUND))
            listener.onFailed(DeleteCredentialUiEnum.NOT_FOUND_THIS_CREDENTIAL);
       else
            listener.onFailed(DeleteCredentialUiEnum.OTHER_ERROR);
    }

    private void onSuccessToDeleteCredential(DeleteCredentialModel data, DeleteCredentialListener listener) {
        Logger.d(1, String.format("onSuccessToDeleteCredential: data= %s", data));
        // Even a SUCCESS status is reported as OTHER_ERROR unless the message matches
        // successMessage exactly.
        if(data.getMessage().equals(successMessage))
            listener.onSuccess();
        else
            listener.onFailed(DeleteCredentialUiEnum.OTHER_ERROR);
    }
    /**
     * Returns the response body of a CallException. If reading the body throws, the exception is
     * printed and swallowed, and that case, a null body or any other throwable type all yield an
     * empty string.
     */
    private String getHTTPErrorMessage(Throwable t) {
        if (t instanceof CallException) {
            CallException e = (CallException) t;
            try {
                if (e.getResponseBody() != null)
                    return e.getResponseBody();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }
}
