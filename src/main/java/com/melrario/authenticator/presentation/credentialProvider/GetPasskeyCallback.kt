/*
 * Reports the outcome of a passkey assertion: the credential to return, or a failure reason.
 */
package com.melrario.authenticator.presentation.credentialProvider

import com.melrario.authenticator.fido.credentialProvider.fido.FidoPublicKeyCredential

interface GetPasskeyCallback {
    fun onSuccess(credential: FidoPublicKeyCredential)
    fun onFailure(reason: String)
}
