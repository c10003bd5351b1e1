/*
 * Outcome callbacks for credential deletion; DeleteCredentialImpl passes DeleteCredentialUiEnum
 * constants as the Error value.
 */
package com.melrario.authenticator.fido.authorization;

public interface DeleteCredentialListener {
    public void onSuccess();
    public void onFailed(com.melrario.authenticator.fido.ctap2.encryption.provider.error.handling.Error error);
    public void onNetworkConnection();
}
