/*
 * Declares the contract for deleting the logs tied to one credential, emitting a Resource-wrapped
 * DeleteLocalCredentialLogsResponseModel through an RxJava Observable.
 */
package com.melrario.authenticator.data.gate.deletelocalcredentiallogs

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogsResponseModel
import io.reactivex.rxjava3.core.Observable

interface DeleteLocalCredentialLogsDataSource {
    /**
     * Takes a token and a credential ID.
     */
    fun deleteLocalCredentialLogs(
        token: String,
        credentialId: String
    ): Observable<Resource<DeleteLocalCredentialLogsResponseModel>>
}
