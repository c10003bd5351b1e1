/*
 * Forwards log-deletion requests to the injected DeleteLocalCredentialLogsDataSource with no
 * checks or transformation of its own.
 */
package com.melrario.authenticator.data.gate.deletelocalcredentiallogs

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogsResponseModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class DeleteLocalCredentialLogsRepository @Inject constructor(
    private val dataSource: DeleteLocalCredentialLogsDataSource,
) {
    fun deleteLocalCredentialLogs(token: String, credentialId: String):
            Observable<Resource<DeleteLocalCredentialLogsResponseModel>> {
        // Keeps the argument order token, then credentialId, and returns the source's Observable
        // untouched.
        return dataSource.deleteLocalCredentialLogs(token, credentialId)
    }
}
