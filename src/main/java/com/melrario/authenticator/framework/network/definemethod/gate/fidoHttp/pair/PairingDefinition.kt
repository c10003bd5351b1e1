/*
 * Sends a pairing request through the injected service and wraps the reply in a Resource, so
 * callers get failures as emitted values instead of stream errors. The steps run in a fixed order:
 * connectivity check, the service call, mapping to success, error conversion, then scheduling on
 * io and the shared applyLoading transformer.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.fidoHttp.pair

import com.melrario.authenticator.app.help.applyLoading
import com.melrario.authenticator.data.gate.fidoHttp.pair.PairingDataSource
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingRequestBodyModel
import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingResponseModel
import com.melrario.authenticator.framework.network.IDMPService
import com.telvilio.network.monitoring.NetworkStateHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class PairingDefinition @Inject constructor(
    private val service: IDMPService
) : PairingDataSource {
    override fun pair(authorization: String, body: PairingRequestBodyModel): Observable<Resource<PairingResponseModel>> {
        // When offline, no request is made and one error Resource is emitted at once; this early
        // path skips both the io scheduler and applyLoading.
        if (!NetworkStateHolder.isConnected()) return Observable.just(Resource.error(Exception("Internet connection is unavailable.")))
        return service.pair(authorization, body)
            .doOnNext {
            }
            .map { Resource.success(it) ?: throw IllegalStateException("Service response is invalid.") }
            .onErrorReturn { Resource.error(it) }
            .subscribeOn(Schedulers.io())
            .compose(applyLoading())
    }
}
