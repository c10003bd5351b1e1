/*
 * Forwards push-notification initialisation to the injected InitNewPushNotificationDataSource
 * without checks.
 */
package com.melrario.authenticator.data.gate.notifyservice

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.notifyservice.InitNewPushNotificationResponseModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class InitNewPushNotificationRepository @Inject constructor(
    private val dataSource: InitNewPushNotificationDataSource,
) {
    fun initNewPushNotification(
        appVersion: String,
        platform: String,
        token: String,
        notificationProvider: Int
    ): Observable<Resource<InitNewPushNotificationResponseModel>> {
        // Arguments are passed by position, so this order must match the data source: appVersion,
        // platform, token, notificationProvider; swapping any of the three Strings would still
        // compile.
        return dataSource.initNewPushNotification(
            appVersion,
            platform,
            token,
            notificationProvider
        )
    }
}
