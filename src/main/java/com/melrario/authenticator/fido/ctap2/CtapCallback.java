/*
 * Channel through which a running command reports its response, error, finish and termination.
 */
package com.melrario.authenticator.fido.ctap2;

public interface CtapCallback {
    void onResponse(String securityKeyId, byte[] payload);

    void onError(CtapException e);

    void onFinish();

    void onTerminate();
}
