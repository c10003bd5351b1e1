/*
 * Receives one outcome of a push-notification registration: an error, no network, or success with
 * the response model.
 */
package com.melrario.authenticator.notifyService;

import com.melrario.authenticator.domain.gate.notifyservice.InitNewPushNotificationResponseModel;

public interface InitNewPushNotificationCallBack {

    void onError();

    void onNetworkConnection();

    void onSuccess(InitNewPushNotificationResponseModel data);
}
