/*
 * Sends a new notify id to the SKM service under the given authorization and emits the reply as a
 * Resource. The order is fixed: connectivity check, the call, mapping to success, converting any
 * error into an error Resource, io scheduling, then applyLoading.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.notifyservice

import com.google.gson.JsonObject
import com.melrario.authenticator.app.help.applyLoading
import com.melrario.authenticator.data.gate.notifyservice.UpdateNotifyIdDataSource
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.notifyservice.UpdateNotifyIdResponseModel
import com.melrario.authenticator.framework.network.SKMService
import com.telvilio.network.monitoring.NetworkStateHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class UpdateNotifyIdDefinition @Inject constructor(
    private val service: SKMService
) : UpdateNotifyIdDataSource {

    override fun updateNotifyId(
        authorization: String,
        notifyId: String
    ): Observable<Resource<UpdateNotifyIdResponseModel>> {

        val updateNotifyIdBodyModel = JsonObject()
        // Only notifyId goes into the JSON body, and authorization is passed to the service call
        // separately.
        updateNotifyIdBodyModel.addProperty("notifyId", notifyId)

        // When offline, one error Resource is returned at once, skipping the io scheduler and the
        // loading transformer.
        if (!NetworkStateHolder.isConnected()) return Observable.just(Resource.error(Exception("Internet connection is unavailable.")))
        return service.updateNotifyId(authorization, updateNotifyIdBodyModel)
            .doOnNext {
            }
            .map { Resource.success(it) }
            .onErrorReturn { Resource.error(it) }
            .subscribeOn(Schedulers.io())
            .compose(applyLoading())
    }
}
