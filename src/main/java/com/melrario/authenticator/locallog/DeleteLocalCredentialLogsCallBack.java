/*
 * Receives the result of a local credential log deletion, either success or failure.
 */
package com.melrario.authenticator.locallog;

public interface DeleteLocalCredentialLogsCallBack {
    void onSuccess();
    void onFailed();
}
