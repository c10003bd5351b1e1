/*
 * Fetches one page of paired PCs from the service as a Resource stream. The stream carries a
 * success Resource, or an error Resource for any failure, and runs on the io scheduler with
 * applyLoading composed. When offline, it emits a single error Resource instead.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.pairedPc

import com.melrario.authenticator.app.help.applyLoading
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.framework.network.IDMPService
import com.melrario.authenticator.model.api.AllPairedPcDataSource
import com.melrario.authenticator.model.api.AllPairedPcResponseModel
import com.telvilio.network.monitoring.NetworkStateHolder

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

class AllPairedPcDefinition @Inject constructor(
    private val service: IDMPService
) : AllPairedPcDataSource {

    override fun allPairedPc(
        pairedToken: String,
        skip: Int
    ): Observable<Resource<AllPairedPcResponseModel>> {
        // Connectivity is checked once, when allPairedPc is called, not when the returned stream
        // is subscribed.
        return if (NetworkStateHolder.isConnected()) {
            service.getAllPairedPc(pairedToken, skip)
                .doOnNext { }
                .map {
                    // A null result is thrown here so that the onErrorReturn below turns it into
                    // an error Resource instead of ending the stream.
                    Resource.success(it) ?: throw IllegalStateException("Service response is invalid.")
                }
                .onErrorReturn(Resource.Companion::error)
                .subscribeOn(Schedulers.io())
                .compose(applyLoading())
        } else {
            Observable.just(
                Resource.error(
                    Exception("Internet connection is unavailable.")
                )
            )
        }
    }
}
