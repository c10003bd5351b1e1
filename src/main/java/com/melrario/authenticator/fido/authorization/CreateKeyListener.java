/*
 * Callbacks through which CreateKeyImpl reports being offline, a failure, or the built
 * CredentialEncryptionModel.
 */
package com.melrario.authenticator.fido.authorization;

import com.melrario.authenticator.fido.ctap2.encryption.provider.createkey.CredentialEncryptionModel;

public interface CreateKeyListener {

    void onNetworkConnection();

    void onFailed(Throwable t);

    void onResponse(CredentialEncryptionModel credentialEncryptionModel);
}
