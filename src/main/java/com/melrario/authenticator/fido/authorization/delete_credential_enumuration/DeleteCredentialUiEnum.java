/*
 * Error values for the user-facing result when deleting a stored credential.
 */
package com.melrario.authenticator.fido.authorization.delete_credential_enumuration;

public enum DeleteCredentialUiEnum
        implements com.melrario.authenticator.fido.ctap2.encryption.provider.error.handling.Error {
    NOT_FOUND_THIS_CREDENTIAL,
    OTHER_ERROR
}
