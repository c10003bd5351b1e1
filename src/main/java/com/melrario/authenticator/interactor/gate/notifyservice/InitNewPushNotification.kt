/*
 * Use case that forwards a push notification registration (app version, platform, token and
 * provider number) to InitNewPushNotificationRepository. It returns that repository's Observable
 * of Resource unchanged and does no validation or mapping of its own.
 */
package com.melrario.authenticator.interactor.gate.notifyservice

import com.melrario.authenticator.data.gate.notifyservice.InitNewPushNotificationRepository
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.notifyservice.InitNewPushNotificationResponseModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class InitNewPushNotification @Inject constructor(private val repository: InitNewPushNotificationRepository) {
    operator fun invoke(
        appVersion: String,
        platform: String,
        token: String,
        notificationProvider: Int
    ): Observable<Resource<InitNewPushNotificationResponseModel>> {
        return repository.initNewPushNotification(
            appVersion,
            platform,
            token,
            notificationProvider
        )
    }
}
