/*
 * Declares the contract for deleting a credential by id with a token, returning the outcome as an
 * Observable of Resource-wrapped results.
 */
package com.melrario.authenticator.data.gate.remoteHSM.delete

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.remoteHsm.delete.DeleteCredentialModel

import io.reactivex.rxjava3.core.Observable

interface DeleteCredentialDataSource {
    fun deleteCredential(
        token: String,
        credentialId: String
    ): Observable<Resource<DeleteCredentialModel>>
}
