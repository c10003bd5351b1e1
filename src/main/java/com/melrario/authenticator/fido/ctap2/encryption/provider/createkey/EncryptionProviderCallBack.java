/*
 * Receives an asynchronous result: a credential encryption model, a network error, or a failure
 * cause.
 */
package com.melrario.authenticator.fido.ctap2.encryption.provider.createkey;

public interface EncryptionProviderCallBack {
    void onResponse(CredentialEncryptionModel customerData);
    void onNetworkError();
    void onFailed(Throwable t);
}
