/*
 * Receives an asynchronous result: signature data bytes, a network error, or a failure cause.
 */
package com.melrario.authenticator.fido.ctap2.encryption.provider.sign;

public interface SignatureDataProviderCallBack {
    void onResponse(byte[] customerData);
    void onNetworkError();
    void onError(Throwable t);
}
