/*
 * Adapts the injected service's panel credential call into an Observable of Resource for the
 * auto-enrollment data source, so callers receive success or failure as values. Connectivity is
 * read once, when panelCredential is called, so a stream built while offline stays an error even
 * if the network returns before subscription.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.autoEnrollment

import com.melrario.authenticator.app.help.applyLoading
import com.melrario.authenticator.data.gate.autoEnrollment.AutoEnrollmentDataSource
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.autoEnrollment.AutoEnrollmentRequestModel
import com.melrario.authenticator.framework.network.SKMService
import com.telvilio.network.monitoring.NetworkStateHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class AutoEnrollmentDefinition @Inject constructor(private val service: SKMService) :
    AutoEnrollmentDataSource {

    override fun panelCredential(
        authorization: String,
        body: AutoEnrollmentRequestModel
    ): Observable<Resource<Unit>> {

        return if (NetworkStateHolder.isConnected())
            // If checkNotNull fails in map, the exception goes to onErrorReturn, which sits after
            // it; that failure and any service error reach subscribers as Resource.error instead
            // of onError.
            service.panelCredential(authorization, body)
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
