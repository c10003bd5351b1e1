/*
 * Contract for starting push-notification registration; the outcome arrives later through the
 * supplied callback.
 */
package com.melrario.authenticator.notifyService;

public interface InitNewPushNotificationInterface {

    void initNewPushNotification(String appVersion, String platform, String token, Integer notificationProvider, InitNewPushNotificationCallBack callBack);
}
