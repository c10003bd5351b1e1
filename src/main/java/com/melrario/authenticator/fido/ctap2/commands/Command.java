/*
 * Base for CTAP2 command handlers. Callers set a command up through chained setters and start a
 * run with processCommand. The subclass then builds its reply and passes it to sendResponse or
 * sendError. Both senders wait on the connection-ready observable and answer through the
 * CtapCallback once, moving state to ANSWERING and then DONE through the subclass's goToState. The
 * run and those observers share isCanceled and isAnswered, so processCommand must run first in
 * each run to clear them.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.fido.ProcedureCancellationType;
import com.melrario.authenticator.fido.consent.UserConsent;
import com.melrario.authenticator.fido.ctap2.CtapCallback;
import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.helper.Converter;
import com.melrario.authenticator.notification.NotifyServiceUtils;

import io.reactivex.rxjava3.observers.DisposableObserver;

public abstract class Command {

    protected CtapCallback responseCallback;

    // Properties
    protected String btInfo;
    protected UserConsent userConsent;
    protected String securityKeyId;
    protected State state;
    protected byte[] requestPayload;
    private boolean isCanceled;
    /**
     * Set by the first answer (sendResponse or sendError) of a run and cleared with isCanceled, so
     * a run answers once: a later answer, or one after a cancel, would reach the next request.
     */
    private boolean isAnswered;

    // setters
    public Command setRequestPayload(byte[] payload) {
        // Each setter returns this, so calls can be chained before processCommand.
        this.requestPayload = payload;
        return this;
    }

    public Command setBtInfo(String btInfo) {
        this.btInfo = btInfo;
        return this;
    }

    public Command setSecurityKeyId(String securityKeyId) {
        this.securityKeyId = securityKeyId;
        return this;
    }

    public Command setResponseCallback(CtapCallback responseCallback) {
        this.responseCallback = responseCallback;
        return this;
    }

    public Command setUserConsent(UserConsent userConsent) {
        this.userConsent = userConsent;
        return this;
    }

    // Getters
    public State getState() {
        return this.state;
    }

    /**
     * Subclasses call super first so that flags left by the previous run, such as a cancel, do not
     * suppress this run's answer.
     */
    public void processCommand() {
        this.isCanceled = false;
        this.isAnswered = false;
    }

    /**
     * Only raises the flag. An answer still waiting for the connection is then dropped by the
     * checks in sendResponse and sendError.
     */
    public void cancel(ProcedureCancellationType cancellationType) {
        this.isCanceled = true;
    }

    protected abstract void reset();

    protected abstract void prepareKeyStore();

    protected abstract byte[] generateResponse() throws CtapException;

    protected void sendResponse(String securityKeyId, byte[] responseData) {
        Logger.d(2, String.format("sendResponse: securityKeyId= %s, responseData= %s", securityKeyId, Converter.encodeToHexadecimal(responseData)));
        // The answer is delivered from onNext. If the connection is not ready yet, the observer
        // stays subscribed and answers on the first later true value.
        NotifyServiceUtils.Companion.isConnectionReady().getObservable().subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean isConnectionReady) {
                Logger.d(2, String.format("sendResponse: onNext: isConnectionReady= %s", isConnectionReady));
                // The isAnswered check stops a second true emission, or a second sender, from
                // calling the callback again in the same run.
                if (isConnectionReady && !isAnswered && !isCanceled) {
                    isAnswered = true;
                    // The subclass's goToState hooks run on each side of the callback. In GetInfo,
                    // ANSWERING fires onFinish, and DONE clears fields and fires onTerminate.
                    goToState(Command.State.ANSWERING);
                    responseCallback.onResponse(securityKeyId, responseData);
                    goToState(Command.State.DONE);
                    dispose();
                }
            }

            // An error or completion of the readiness stream ends the wait without answering.
            @Override
            public void onError(Throwable e) {
                dispose();
            }

            @Override
            public void onComplete() {
                dispose();
            }
        });
    }

    /**
     * Works like sendResponse but hands the exception to onError, with the same once-only and
     * cancel checks.
     */
    protected void sendError(final CtapException e) {
        Logger.e(2, String.format("sendError: error= %s", e.toString()));
        NotifyServiceUtils.Companion.isConnectionReady().getObservable().subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean isConnectionReady) {
                Logger.d(2, String.format("sendError: onNext: isConnectionReady= %s", isConnectionReady));
                if (isConnectionReady && !isAnswered && !isCanceled) {
                    isAnswered = true;
                    goToState(Command.State.ANSWERING);
                    responseCallback.onError(e);
                    goToState(Command.State.DONE);
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                dispose();
            }

            @Override
            public void onComplete() {
                dispose();
            }
        });
    }

    public abstract void goToState(State state);

    protected abstract void extractCommandParameters();

    protected boolean isCanceled() {
        Logger.d(2, String.format("is command canceled? %s", this.isCanceled));
        return this.isCanceled;
    }

    /**
     * Run lifecycle: PROCESSING while parameters are read, ANSWERING around the callback, and DONE
     * after it.
     */
    public enum State {
        PROCESSING,
        UP_NEEDED,
        ANSWERING,
        DONE
    }
}
