/*
 * Requests deletion of a credential's logs through the injected service and exposes the result as
 * an Observable of Resource for the delete-logs data source. The service call is subscribed on the
 * IO scheduler and then passed through applyLoading. The offline path skips both and emits a
 * single error value.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.deletelocalcredentiallogs

import com.melrario.authenticator.app.help.applyLoading
import com.melrario.authenticator.data.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogsDataSource
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogsResponseModel
import com.melrario.authenticator.framework.network.SKMService
import com.telvilio.network.monitoring.NetworkStateHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class DeleteLocalCredentialLogsDefinition @Inject constructor(private val service: SKMService) :
    DeleteLocalCredentialLogsDataSource {

    override fun deleteLocalCredentialLogs(
        token: String,
        credentialId: String
    ): Observable<Resource<DeleteLocalCredentialLogsResponseModel>> {

        return if (NetworkStateHolder.isConnected())
            service.deleteLocalCredentialLogs(token, credentialId)
                .doOnNext {
                }
                .map { response -> checkNotNull(Resource.success(response)) { "Service response is invalid." } }
                .onErrorReturn { Resource.error(it) }
                .subscribeOn(Schedulers.io())
                .compose(applyLoading())
        else {
            // Observable.just emits this error and completes at once. Subscribers see the same
            // success-or-error contract as on the online path, and no request is made.
            Observable.just(Resource.error(Exception("Internet connection is unavailable.")))
        }
    }
}
