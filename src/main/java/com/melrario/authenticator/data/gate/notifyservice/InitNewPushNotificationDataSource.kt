/*
 * Declares the call that initialises push notifications from app version, platform, token and
 * provider.
 */
package com.melrario.authenticator.data.gate.notifyservice

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.notifyservice.InitNewPushNotificationResponseModel
import io.reactivex.rxjava3.core.Observable

interface InitNewPushNotificationDataSource {
    /**
     * The notificationProvider value is a plain Int code, and nothing here limits which values are
     * accepted.
     */
    fun initNewPushNotification(
        appVersion: String,
        platform: String,
        token: String,
        notificationProvider: Int,
    ): Observable<Resource<InitNewPushNotificationResponseModel>>
}
