/*
 * Wraps the upgradePlan call of SKMService as an UpgradeDataSource. It turns the result or any
 * failure into Resource values and short-circuits with an error when there is no connection.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.accountstatus

import com.melrario.authenticator.app.help.applyLoading
import com.melrario.authenticator.data.gate.account.status.UpgradeDataSource
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.account.status.UpgradeResponseModel
import com.melrario.authenticator.framework.network.SKMService
import com.telvilio.network.monitoring.NetworkStateHolder

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

class UpgradeDefinition @Inject constructor(private val service: SKMService) :
    UpgradeDataSource {
    override fun upgradePlan(authorization: String): Observable<Resource<UpgradeResponseModel>> {
        // Connectivity is checked when upgradePlan is called, not when the Observable is
        // subscribed, so a later subscriber still gets the branch chosen here.
        return if (NetworkStateHolder.isConnected()) {
            service.upgradePlan(authorization)
                .observeOn(Schedulers.computation())
                .doOnNext { t ->

                }
                .map { Resource.success(it) }
                .onErrorReturn { Resource.error(it) }
                .subscribeOn(Schedulers.io())
                .compose(applyLoading())
        } else {
            // When offline, the service is never called, and one error Resource is emitted without
            // passing through applyLoading.
            Observable.just(Resource.error(Exception("Internet connection is unavailable.")))
        }
    }
}
