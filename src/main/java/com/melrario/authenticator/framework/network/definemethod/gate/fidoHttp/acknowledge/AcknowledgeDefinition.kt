/*
 * Sends a FIDO acknowledgement over HTTP through the injected service and reports the response as
 * an Observable of Resource for the acknowledge data source. A failure in the request or in the
 * map step's non-null check becomes a Resource.error emission, not an onError signal from that
 * chain.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.fidoHttp.acknowledge

import com.melrario.authenticator.app.help.applyLoading
import com.melrario.authenticator.data.gate.fidoHttp.acknowledge.AcknowledgeDataSource
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoRequestModel
import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoResponseModel
import com.melrario.authenticator.framework.network.IDMPService
import com.telvilio.network.monitoring.NetworkStateHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.logging.HttpLoggingInterceptor

class AcknowledgeDefinition @Inject constructor(private val service: IDMPService) :
    AcknowledgeDataSource {
    /**
     * authorization is nullable and is passed to the service unchanged, with no check before the
     * request.
     */
    override fun ack(
        authorization: String?,
        body: HttpFidoRequestModel
    ): Observable<Resource<HttpFidoResponseModel>> {
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
        // Connectivity is checked when ack is called, not when the returned Observable is
        // subscribed.
        return if (NetworkStateHolder.isConnected())
            service.httpFidoAcknowledge(authorization, body)
                .doOnNext {
                }
                .map { response -> checkNotNull(Resource.success(response)) { "Service response is invalid." } }
                .onErrorReturn { Resource.error(it) }
                .subscribeOn(Schedulers.io())
                .compose(applyLoading())
        else {
            Observable.just(Resource.error(Exception("Internet connection is unavailable.")))
        }
    }
}
