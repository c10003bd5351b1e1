/*
 * A callback contract that delivers either a CredentialEncryptionModel result or an Error to the
 * caller.
 */
package com.melrario.authenticator.fido.ctap2.encryption.provider;

public interface EncryptionProviderCallBack {
    void onResponse(CredentialEncryptionModel response);
    void onFailed(com.melrario.authenticator.fido.ctap2.encryption.provider.error.handling.Error error);
}
