/*
 * Sends a delete request for one credential to the remote service and wraps the reply in Resource
 * values. It follows the same offline check, mapping and error-to-value flow as the create-key
 * call, using DeleteCredentialMapper for the response.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.remoteHSM.delete

import com.melrario.authenticator.app.help.applyLoading
import com.melrario.authenticator.data.gate.remoteHSM.delete.DeleteCredentialDataSource
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.remoteHsm.delete.DeleteCredentialModel
import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.framework.network.mapper.DeleteCredentialMapper
import com.telvilio.network.monitoring.NetworkStateHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class DeleteCredentialDefinition @Inject constructor(
    private val service: SKMService,
    private val mapper: DeleteCredentialMapper
) : DeleteCredentialDataSource {

    override fun deleteCredential(token: String, credentialId: String): Observable<Resource<DeleteCredentialModel>> {
        // Connectivity is checked when deleteCredential is called, not when the stream is
        // subscribed. The offline error is emitted directly, without applyLoading.
        if (!NetworkStateHolder.isConnected()) {
            return Observable.just(Resource.error(Exception("Internet connection is unavailable.")))
        }
        return service.deleteCredential(token, credentialId)
            .doOnNext {
            }
            .map {
                val result: DeleteCredentialModel? = mapper.transformToModel(it)
                // A null mapping throws IllegalStateException inside map. onErrorReturn turns it
                // into Resource.error along with any network failure.
                checkNotNull(result) { "Service response is invalid." }
                Resource.success(result)
            }
            .onErrorReturn { Resource.error(it) }
            .subscribeOn(Schedulers.io())
            .compose(applyLoading())
    }
}
