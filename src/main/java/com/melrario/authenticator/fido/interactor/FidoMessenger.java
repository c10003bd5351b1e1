/*
 * Acts as the process-wide FidoInteractor. getInstance lazily creates one FidoMessenger with
 * double-checked locking. dispatchMessage stamps each event with the current time, pushes it into
 * a BehaviorSubject, and then may raise a notification. New subscribers receive the latest message
 * at once. checkMessageStream swaps in a fresh subject whenever the current one has completed or
 * failed.
 */
package com.melrario.authenticator.fido.interactor;

import android.content.Context;

import com.melrario.authenticator.app.App;
import com.melrario.authenticator.fido.consent.UserConsent;
import com.melrario.authenticator.fido.consent.UserConsentImpl;
import com.melrario.authenticator.fido.interactor.log.FidoInfo;
import com.melrario.authenticator.fido.interactor.log.FidoLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

public class FidoMessenger implements FidoInteractor {

    /**
     * volatile lets threads that read the field outside the lock in getInstance see the fully
     * constructed instance.
     */
    private static volatile FidoMessenger INSTANCE;

    private BehaviorSubject<FidoMessage> messageStream;
    private UserConsent userConsent = new UserConsentImpl(App.getAppContext());

    private FidoMessenger() {
        checkMessageStream();
    }

    /**
     * Replacing a terminated subject keeps later onNext calls deliverable, but observers of the
     * old subject never receive messages sent to the new one.
     */
    private void checkMessageStream() {
        if (this.messageStream == null) {
            this.messageStream = BehaviorSubject.create();
        } else if (this.messageStream.hasComplete() || this.messageStream.hasThrowable()) {
            this.messageStream = BehaviorSubject.create();
        }
    }

    public Observable<FidoMessage> getMessageStream() {
        checkMessageStream();
        return messageStream;
    }

    public synchronized void dispatchMessage(FidoLog log, FidoGeneration generation, String origin, String user) {
        checkMessageStream();
        FidoMessage message = new FidoMessage(log, generation, origin, user, System.currentTimeMillis());
        this.messageStream.onNext(message);
        notifyUser(message);
    }

    private void notifyUser(final FidoMessage fidoMessage) {
        Context context = App.getAppContext();
        // FidoInfo events never reach userNotification from here. Other logs do so only while App
        // reports the app as not in the foreground, with buildTagId passed as the identifier.
        if (!(fidoMessage.log instanceof FidoInfo)) {
            if (!App.Companion.isAppForegrounded()) {
                userConsent.userNotification(
                        fidoMessage.buildTagId(),
                        fidoMessage.buildTitle(),
                        fidoMessage.buildMessage(context)
                );
            }
        }
    }

    public static FidoMessenger getInstance() {
        if (INSTANCE == null) {
            synchronized (FidoMessenger.class) {
                if (INSTANCE == null)
                    INSTANCE = new FidoMessenger();
            }
        }
        return INSTANCE;
    }
}
