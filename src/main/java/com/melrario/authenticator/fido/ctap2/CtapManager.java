/*
 * Process-wide CTAP dispatcher. Each request is turned into a command by CommandFactory, the
 * command is run on a new AsyncTask, and the result goes back through an RxJava subject returned
 * to the caller. While the volatile isProcessing flag is set, a new request gets
 * CTAP2_ERR_PROCESSING, unless it is GetInfo or the pairing tool's channel has changed; in those
 * two cases the running command is cancelled and the new request goes ahead. The command reports
 * back through the CtapCallback methods: keep-alive statuses reach the subject at once, while the
 * final answer is held until terminateProcedure. A 30-second timeout and, on the reader interface,
 * a half-second keep-alive timer run alongside each command until finishProcedure disposes them.
 */
package com.melrario.authenticator.fido.ctap2;

import android.os.Bundle;

import com.melrario.authenticator.R;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.fido.Constants;
import com.melrario.authenticator.fido.Interfaces;
import com.melrario.authenticator.fido.ProcedureCancellationType;
import com.melrario.authenticator.fido.consent.UserConsentImpl;
import com.melrario.authenticator.fido.consts.Delay;
import com.melrario.authenticator.fido.ctap2.commands.Command;
import com.melrario.authenticator.fido.ctap2.commands.CommandFactory;
import com.melrario.authenticator.fido.ctap2.consts.CtapCommand;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.fido.ctap2.framing.CtapRequest;
import com.melrario.authenticator.fido.ctap2.framing.CtapResponse;
import com.melrario.authenticator.fido.model.type.FidoFlavor;
import com.melrario.authenticator.helper.Converter;
import com.melrario.authenticator.httpFido.FidoRequestType;
import com.melrario.authenticator.httpFido.HttpFidoControlPoint;
import com.melrario.authenticator.notification.ActionType;
import com.melrario.authenticator.notification.NotificationConstants;
import com.melrario.authenticator.notification.NotificationWrapper;
import com.melrario.authenticator.presentation.main.MainActivity;
import com.melrario.authenticator.update.NotifyRepo;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.ReplaySubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.concurrent.TimeUnit;

public class CtapManager implements CtapCallback {

    /**
     * Set when a command starts and cleared only in terminateProcedure. Volatile because
     * isProcessing() and cancelCtapRequest read it outside any synchronized block.
     */
    private volatile boolean isProcessing;
    /**
     * Kept so that terminateProcedure can cancel the background run.
     */
    private CtapAsyncTask ctapAsyncTask;
    /**
     * Command of the latest request. Keep-alive ticks, the timeout and cancelCtapRequest all act
     * on whatever this field holds at the moment they run.
     */
    private Command command;
    /**
     * Stream handed to the current caller; terminateProcedure delivers the held answer on it and
     * then completes it.
     */
    private Subject<CtapResponse> responseSource;
    /**
     * Both timers are disposed by finishProcedure.
     */
    private Disposable keepAliveSubscription;
    private Disposable timeoutSubscription;
    /**
     * The command's answer, held until terminateProcedure so that it goes out only once the
     * procedure has ended: a client that sends its next request on this answer finds the manager
     * idle, not a run that is still winding down.
     */
    private CtapResponse answer;

    public synchronized Observable<CtapResponse> processCtapRequest(CtapRequest ctapRequest, FidoFlavor fidoFlavor) {

        Logger.d(2, String.format("processCtapRequest: ctapRequest= %s, fidoFlavor= %s, isProcessing= %s", ctapRequest, fidoFlavor, isProcessing));
        if (isProcessing) {
            Logger.d(2, String.format("processCtapRequest: CTAP Error: Code= %s, Name =%s, authenticator is already processing another request.", Converter.encodeToHexadecimal(CtapStatus.CTAP2_ERR_PROCESSING.getValue()), CtapStatus.CTAP2_ERR_PROCESSING));
            // Apart from these two cases, a busy manager answers with one CTAP2_ERR_PROCESSING
            // response and leaves the running command untouched.
            if (ctapRequest.getCommand() == CtapCommand.AUTHENTICATOR_GET_INFO || (Constants.INTERFACE == Interfaces.PAIRING_TOOL && Constants.CHANNEL_HAS_CHANGED)) {
                if (command != null) {
                    command.cancel(ProcedureCancellationType.CANCELED_LOGICALLY);
                }
            } else {
                return Observable.just(new CtapResponse(CtapStatus.CTAP2_ERR_PROCESSING));
            }
        }

        // For an unsupported code this is null; the caller then gets CTAP1_ERR_INVALID_COMMAND,
        // and no timers or task are started.
        command = CommandFactory.getCommand(ctapRequest.getCommand());

        if (command == null) {
            Logger.d(2, String.format("processCtapRequest: CTAP Error: Code= %s, Name =%s, CTAP request is not supported.", Converter.encodeToHexadecimal(CtapStatus.CTAP1_ERR_INVALID_COMMAND.getValue()), CtapStatus.CTAP1_ERR_INVALID_COMMAND));
            return Observable.just(new CtapResponse(CtapStatus.CTAP1_ERR_INVALID_COMMAND));
        }

        Logger.d(2, String.format("processCtapRequest: CTAP request: '%s' command", ctapRequest.getCommand()));

        /* A get-assertion request during an ongoing credential selection does not start a new command. */
        if (ctapRequest.getCommand() == CtapCommand.AUTHENTICATOR_GET_ASSERTION && Constants.IS_CREDENTIAL_SELECTION_ONGOING) {
            // The new subject replaces responseSource, so the keep-alives, held answer and
            // completion of the procedure already running go to this caller. Being a
            // PublishSubject, it carries only what is emitted after the caller subscribes.
            return responseSource = PublishSubject.create();
        }

        cancelCtapRequest(ProcedureCancellationType.CANCELED_LOGICALLY);

        // Made before the task starts and replaying, because callers subscribe on another
        // scheduler: a fast command (GetInfo) can answer and terminate before anyone subscribes.
        responseSource = ReplaySubject.create();

        // Set before the timers and task start, so sendResponse's isProcessing check does not drop
        // an early keep-alive or callback.
        isProcessing = true;

        if (Constants.INTERFACE == Interfaces.READER) {
            // Every 500 ms (K_KEEP_ALIVE_MILLIS) a keep-alive is sent for the current command's
            // state. Only the reader interface gets these.
            keepAliveSubscription = Observable.interval(Delay.K_KEEP_ALIVE_MILLIS, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> sendKeepAlive(command.getState()));
        }

        // After 30000 ms (K_TIMEOUT_MILLIS) the timeout error becomes the held answer and the
        // command is cancelled with APP_TIME_OUT. A response reported later still replaces that
        // answer, because only the last non-keep-alive status is kept.
        timeoutSubscription =
                Observable.timer(Delay.K_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                        .subscribe(aLong -> {
                            sendError(CtapStatus.CTAP2_ERR_ACTION_TIMEOUT);
                            command.cancel(ProcedureCancellationType.APP_TIME_OUT);
                        });

        // Registering this manager as the callback routes the command's results to onResponse,
        // onError, onFinish and onTerminate. Each request gets its own UserConsentImpl on the
        // application context.
        command.setRequestPayload(ctapRequest.getPayload())
                .setBtInfo(ctapRequest.getBtInfo())
                .setSecurityKeyId(ctapRequest.getSecurityKeyId())
                .setResponseCallback(this)
                .setUserConsent(new UserConsentImpl(App.getAppContext()));

        // An AsyncTask instance can execute only once, so each request needs a fresh task.
        ctapAsyncTask = new CtapAsyncTask();
        ctapAsyncTask.execute(command);

        // Subscribers see keep-alives first, then at most one held answer, then completion.
        return responseSource;
    }

    /**
     * Not synchronized. It cancels the current command only while a procedure runs, except that
     * CANCELED_BY_PLATFORM is forwarded even when idle, as long as some command has been created.
     * The stream is completed only once the command reports onTerminate.
     */
    public void cancelCtapRequest(ProcedureCancellationType cancellationType) {

        Logger.d(2, String.format("cancelCtapRequest: cancellationType= %s , command is null= %s , isProcessing= %s", cancellationType, command == null, isProcessing));

        if (command != null && (isProcessing || cancellationType == ProcedureCancellationType.CANCELED_BY_PLATFORM))
            command.cancel(cancellationType);
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    @Override
    public void onResponse(String securityKeyId, byte[] payload) {
        Logger.d(2, String.format("onResponse: securityKeyId= %s, parameters= %s", securityKeyId, Converter.encodeToHexadecimal(payload)));
        sendResponse(securityKeyId, CtapStatus.CTAP1_ERR_SUCCESS, payload);
    }

    @Override
    public void onError(CtapException e) {
        Logger.e(2, String.format("onError: error= %s", e));
        sendError(e.getErrorCode());
    }

    @Override
    public void onFinish() {
        Logger.d(2, "onFinish: ");
        finishProcedure();
    }

    @Override
    public void onTerminate() {
        Logger.d(2, "onTerminate: ");
        terminateProcedure();
    }

    /**
     * Synchronized together with processCtapRequest and terminateProcedure, so a keep-alive tick
     * cannot interleave with a request starting or with the stream closing.
     */
    private synchronized void sendResponse(String securityKeyId, CtapStatus status, byte[] payload) {
        Logger.d(2, String.format("sendResponse: securityKeyId= %s, status= %s, payload= %s", securityKeyId, status, Converter.encodeToHexadecimal(payload)));
        /* If callback is from local OBR, we should notify user. */
        if (Constants.INTERFACE == Interfaces.PAIRING_TOOL && HttpFidoControlPoint.getInstance().requestType == FidoRequestType.LOCAL_OBR) {
            notifyUserLocalOBR(status == CtapStatus.CTAP1_ERR_SUCCESS);
            HttpFidoControlPoint.getInstance().requestType = null;
        }

        // Anything reported while idle, or after terminateProcedure, is discarded.
        if (!isProcessing)
            return;

        // Any status other than the two keep-alives overwrites the held answer. For example, a
        // timeout error followed by a late success leaves only the success.
        if (status != CtapStatus.VANCOKEY_ERR_KEEPALIVE_PROCESSING && status != CtapStatus.VANCOKEY_ERR_KEEPALIVE_UP_NEEDED) {
            answer = new CtapResponse(securityKeyId, status, payload);
        } else if (responseSource != null) {
            responseSource.onNext(new CtapResponse(securityKeyId, status, payload));
        }
    }

    /**
     * Used for errors and keep-alives, which carry neither a key ID nor a payload.
     */
    private void sendResponse(CtapStatus errorCode) {
        sendResponse(null, errorCode, null);
    }

    private void sendError(CtapStatus errorCode) {
        sendResponse(errorCode);
    }

    private void sendKeepAlive(Command.State state) {

        Logger.d(2, String.format("sendKeepAlive: commandState= %s", state));

        // Only PROCESSING and UP_NEEDED produce a keep-alive; any other state sends nothing, nor
        // does a command that has no state yet (its task has not started).
        if (state == null)
            return;
        switch (state) {
            case PROCESSING:
                sendResponse(CtapStatus.VANCOKEY_ERR_KEEPALIVE_PROCESSING);
                break;
            case UP_NEEDED:
                sendResponse(CtapStatus.VANCOKEY_ERR_KEEPALIVE_UP_NEEDED);
                break;
        }
    }

    /**
     * Repeated calls do nothing once both timers are disposed, which lets terminateProcedure call
     * this again after onFinish.
     */
    private synchronized void finishProcedure() {
        Logger.d(2, "finishProcedure: ");
        if (keepAliveSubscription != null && !keepAliveSubscription.isDisposed()) {
            keepAliveSubscription.dispose();
        }

        if (timeoutSubscription != null && !timeoutSubscription.isDisposed()) {
            timeoutSubscription.dispose();
        }
    }

    /**
     * Timers are stopped first so that no keep-alive or timeout fires during teardown. isProcessing
     * is cleared before the held answer is sent, and the stream is completed only if it has not
     * already ended.
     */
    private synchronized void terminateProcedure() {
        Logger.d(2, "terminateProcedure: ");
        finishProcedure();

        // cancel(true) also interrupts the background thread if processCommand is still running; a
        // task that is already cancelled is left alone.
        if (ctapAsyncTask != null && !ctapAsyncTask.isCancelled())
            ctapAsyncTask.cancel(true);

        // Local copies let the old stream be finished even though the fields are reset before any
        // emission.
        Subject<CtapResponse> source = responseSource;
        CtapResponse lastAnswer = answer;
        answer = null;
        isProcessing = false;

        // A stream that has already completed or errored receives nothing more. When no answer was
        // held, completion alone is sent.
        if (source != null && !source.hasComplete() && !source.hasThrowable()) {
            if (lastAnswer != null)
                source.onNext(lastAnswer);
            source.onComplete();
        }
    }

    /**
     * Private, so getInstance is the only source of the instance.
     */
    private CtapManager() {
    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE once, on the first getInstance call, under
     * class-initialization locking.
     */
    private static class SingletonHolder {
        private static final CtapManager INSTANCE = new CtapManager();
    }

    public static CtapManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void notifyUserLocalOBR(boolean isSuccess) {
        /* Cancel the notification that notify the ongoing Local OBR request. */
        Logger.d(2, String.format("CtapManager : notifyUserLocalOBR: isSuccess= %s , isAppForegrounded= %s", isSuccess, App.Companion.isAppForegrounded()));
        // The in-progress OBR notification is cancelled whatever the outcome.
        NotificationWrapper.cancel(App.getAppContext(), NotificationConstants.INSTANCE.getObrNotificationId());
        if (isSuccess) {
            Bundle data = new Bundle();
            data.putString("EXTRA_SECURITY_KEY_ID", HttpFidoControlPoint.getInstance().securityKeyId);
            // Stores the enum ordinal, so the reader must map it back using the same NotifyType
            // order.
            data.putInt("EXTRA_OBR_TYPE", NotifyRepo.NotifyType.LOCAL_OBR_SUCCESS.ordinal());
            // In the foreground a dialog is queued through NotifyRepo; in the background a system
            // notification that opens MainActivity is shown instead.
            if (App.Companion.isAppForegrounded()) {
                NotifyRepo.getInstance().setNotifyData(
                        App.getAppContext().getString(R.string.title_obr),
                        App.getAppContext().getString(R.string.message_obr, App.getAppContext().getString(R.string.check)),
                        data,
                        NotifyRepo.NotifyType.LOCAL_OBR_SUCCESS);
                NotifyRepo.getInstance().notifyToShowDialog();
            } else {
                // A separate copy, so the positive-button flag travels only with the sub-action;
                // the main action keeps the plain bundle.
                Bundle data1 = new Bundle(data);
                data1.putBoolean("EXTRA_POSITIVE_BUTTON_CLICKED", true);
                new NotificationWrapper().setContext(App.getAppContext())
                        .setMessageTitle(App.getAppContext().getString(R.string.title_obr))
                        .setMessageBody(App.getAppContext().getString(R.string.message_obr, App.getAppContext().getString(R.string.check)))
                        .setIconId(R.drawable.ic_notification)
                        .setSoundId(2)
                        .setAutoFireWhenAppResumed(true)
                        .setChannel(App.getAppContext().getString(R.string.notify_channel_id), App.getAppContext().getString(R.string.notify_channel_title))
                        .setMainAction(ActionType.START_ACTIVITY, null, "ACTION_OBR", MainActivity.class, data)
                        .addSubAction(ActionType.START_ACTIVITY, App.getAppContext().getString(R.string.check), "ACTION_OBR", MainActivity.class, data1)
                        .build()
                        .show(NotificationConstants.INSTANCE.getObrNotificationId());
            }
        } else {
            // A failure queues a LOCAL_OBR_FAILED dialog with no title, message or data.
            NotifyRepo.getInstance().setNotifyData(null, null, null, NotifyRepo.NotifyType.LOCAL_OBR_FAILED);
            NotifyRepo.getInstance().notifyToShowDialog();
        }
    }
}
