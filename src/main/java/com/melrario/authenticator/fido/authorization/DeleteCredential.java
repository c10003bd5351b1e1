/*
 * Contract for deleting one credential by id, with results sent to a listener.
 */
package com.melrario.authenticator.fido.authorization;

public interface DeleteCredential {
    void checkIfAuthorizedToDeleteCredential(String token,String credentialId,DeleteCredentialListener listener);
}
