/*
 * Passes delete requests straight through to the injected DeleteCredentialDataSource, with no
 * caching, mapping or error handling of its own, so callers get the data source's Observable
 * unchanged.
 */
package com.melrario.authenticator.data.gate.remoteHSM.delete

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.remoteHsm.delete.DeleteCredentialModel

import io.reactivex.rxjava3.core.Observable

import javax.inject.Inject

class DeleteCredentialRepository @Inject constructor(
    private val dataSource: DeleteCredentialDataSource
) {
    fun deleteCredential(
        token: String,
        credentialId: String
    ): Observable<Resource<DeleteCredentialModel>> {
        return dataSource.deleteCredential(
            token,
            credentialId
        )
    }
}
