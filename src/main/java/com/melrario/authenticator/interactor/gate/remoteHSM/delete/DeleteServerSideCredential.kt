/*
 * Use case that deletes a server-side credential by id through DeleteCredentialRepository. It
 * passes the token and credentialId unchanged and returns that repository's Observable of
 * Resource<DeleteCredentialModel>.
 */
package com.melrario.authenticator.interactor.gate.remoteHSM.delete

import com.melrario.authenticator.data.gate.remoteHSM.delete.DeleteCredentialRepository
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.remoteHsm.delete.DeleteCredentialModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class DeleteServerSideCredential @Inject constructor(private val repository: DeleteCredentialRepository) {
    operator fun invoke(token: String, credentialId: String): Observable<Resource<DeleteCredentialModel>> =
        repository.deleteCredential(token, credentialId)
}
