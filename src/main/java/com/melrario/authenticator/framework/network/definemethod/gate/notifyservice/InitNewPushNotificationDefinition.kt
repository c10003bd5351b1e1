/*
 * Registers a push token with the notification service and emits the outcome as a Resource. The
 * token and the provider code go into a JSON body, while the app version and platform are passed
 * beside it. Offline state and call failures both reach subscribers as error Resources rather than
 * onError, and the network work runs on the io scheduler behind applyLoading.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.notifyservice

import com.google.gson.JsonObject
import com.melrario.authenticator.app.help.applyLoading
import com.melrario.authenticator.data.gate.notifyservice.InitNewPushNotificationDataSource
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.notifyservice.InitNewPushNotificationResponseModel
import com.melrario.authenticator.framework.network.NotifyService
import com.telvilio.network.monitoring.NetworkStateHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class InitNewPushNotificationDefinition @Inject constructor(
    private val service: NotifyService
) : InitNewPushNotificationDataSource {

    override fun initNewPushNotification(
        appVersion: String,
        platform: String,
        token: String,
        notificationProvider: Int
    ): Observable<Resource<InitNewPushNotificationResponseModel>> {

        // The body is built before the connectivity check, so it is created even on the offline
        // path where it goes unused.
        val updateNotifyIdBodyModel = JsonObject()
        updateNotifyIdBodyModel.addProperty("token", token)
        updateNotifyIdBodyModel.addProperty("notificationProvider", notificationProvider)

        // The offline result is a single error Resource without subscribeOn or applyLoading.
        if (!NetworkStateHolder.isConnected()) return Observable.just(Resource.error(Exception("Internet connection is unavailable.")))
        return service.initNewPushNotification(appVersion, platform, updateNotifyIdBodyModel)
            .doOnNext {
            }
            .map { Resource.success(it) }
            .onErrorReturn { Resource.error(it) }
            .subscribeOn(Schedulers.io())
            .compose(applyLoading())
    }
}
