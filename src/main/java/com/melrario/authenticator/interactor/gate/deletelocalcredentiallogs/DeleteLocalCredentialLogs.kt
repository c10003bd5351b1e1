/*
 * Injectable use case that passes a token and a credential id to
 * DeleteLocalCredentialLogsRepository and returns its Observable of Resource-wrapped response
 * models without changing the stream.
 */
package com.melrario.authenticator.interactor.gate.deletelocalcredentiallogs

import com.melrario.authenticator.data.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogsRepository
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogsResponseModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class DeleteLocalCredentialLogs @Inject constructor(private val repository: DeleteLocalCredentialLogsRepository) {
    /**
     * Named arguments keep token and credentialId from being swapped if the repository's parameter
     * order differs.
     */
    operator fun invoke(
        token: String, credentialId: String
    ): Observable<Resource<DeleteLocalCredentialLogsResponseModel>> =
        repository.deleteLocalCredentialLogs(token = token, credentialId = credentialId)
}
