/*
 * Supplies the push notify id for this install. It reads the id from SecureSharedPreferences when
 * one is stored; otherwise it registers a fresh Firebase Cloud Messaging token to obtain one.
 * Results arrive through NotifyIdCallback as onSuccess, onError or onNetworkConnection,
 * asynchronously in the Firebase case. A newly fetched id is persisted before the caller's
 * callback runs, so later getNotifyId calls answer from storage. The provider is fixed at
 * FIREBASE.
 */
package com.melrario.authenticator.notification;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.help.Variable;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.domain.gate.notifyservice.InitNewPushNotificationResponseModel;
import com.melrario.authenticator.notifyService.InitNewPushNotificationCallBack;
import com.melrario.authenticator.notifyService.InitNewPushNotificationImpl;

import javax.inject.Inject;

public class NotifyServiceUtils implements NotifyServiceInterface {

    @Inject
    public SecureSharedPreferences secureSharedPreferences;

    public NotifyServiceUtils() {
        // Fills secureSharedPreferences; every method that reads or stores the id depends on it.
        App.getInjector().inject(this);
    }

    @Override
    public void getNotifyId(NotifyIdCallback notifyIdCallback) {
        Logger.d(Log.ERROR, "getNotifyId: ");
        final String notifyId = secureSharedPreferences.getNotifyId();
        // Any non-null stored value goes straight to the caller without contacting Firebase.
        if (notifyId != null) {
            Logger.d(Log.ERROR, String.format("getNotifyId: notifyId is present= %s", notifyId));
            notifyIdCallback.onSuccess(notifyId);
        } else {
            Logger.d(Log.ERROR, "getNotifyId: notifyId is not present. switching to firebase.");
            // The wrapper only adds logging on error; all three outcomes pass through to the
            // caller.
            switchToFirebase(new NotifyIdCallback() {
                @Override
                public void onSuccess(String notifyId) {
                    notifyIdCallback.onSuccess(notifyId);
                }

                @Override
                public void onError() {
                    Logger.d(Log.ERROR, "getNotifyId: onError: firebase not available.");
                    notifyIdCallback.onError();
                }

                @Override
                public void onNetworkConnection() {
                    notifyIdCallback.onNetworkConnection();
                }
            });
        }
    }

    private void switchToFirebase(NotifyIdCallback callback) {
        Logger.d(Log.ERROR, "switchToFirebase: Check if Firebase is available");
        // If the token task fails, onError is reported and no registration is attempted.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Logger.d(Log.ERROR, "switchToFirebase: FCM is available.");
                Logger.d(Log.ERROR, "switchToFirebase: Check if notifyId is fetched.");
                new InitNewPushNotificationImpl().initNewPushNotification("1.71.7", "android", task.getResult(), NotifyServiceProvider.FIREBASE.getValue(), new InitNewPushNotificationCallBack() {
                    @Override
                    public void onSuccess(InitNewPushNotificationResponseModel data) {
                        Logger.d(Log.ERROR, String.format("switchToFirebase: notifyId fetched= %s", data));
                        // Persisting first means the stored id is already in place when the caller
                        // reacts.
                        persistNotifyId(data.getNotifyId());
                        callback.onSuccess(data.getNotifyId());
                    }

                    @Override
                    public void onError() {
                        Logger.e(Log.ERROR, "switchToFirebase: ERROR.");
                        callback.onError();
                    }

                    @Override
                    public void onNetworkConnection() {
                        callback.onNetworkConnection();
                    }
                });
            } else {
                Logger.e(Log.ERROR, "switchToFirebase: ERROR");
                callback.onError();
            }

        });
    }

    @Override
    public void initNotifyService() {

    }

    @Override
    public NotifyServiceProvider getProvider() {
        return NotifyServiceProvider.FIREBASE;
    }

    @Override
    public String getTokenFromProvider() {
        // Reads the Task result at once, rather than through a listener as switchToFirebase does.
        return FirebaseMessaging.getInstance().getToken().getResult();
    }

    public void persistNotifyId(String notifyId) {
        secureSharedPreferences.storeNotifyId(notifyId);
    }

    public void resetNotifyId() {
        // Clearing first makes getNotifyId take the Firebase path until a new id is stored; the
        // empty callbacks are enough because switchToFirebase persists a fetched id itself.
        secureSharedPreferences.storeNotifyId(null);
        switchToFirebase(new NotifyIdCallback() {
            @Override
            public void onSuccess(String notifyId) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onNetworkConnection() {

            }
        });
    }


    public static class Companion {
        /**
         * Each call returns a new Variable built with true; nothing is kept between calls.
         */
        public static Variable<Boolean> isConnectionReady() {
            return new Variable<Boolean>(true);
        }


        public static Variable<Boolean> isNotifyTokenReady() {
            return new Variable<Boolean>(true);
        }
    }

}
