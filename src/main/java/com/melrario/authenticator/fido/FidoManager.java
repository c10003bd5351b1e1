/*
 * Routes one incoming frame. It first rejects the frame if requests were blocked within the last
 * minute, then dispatches on the command byte. MSG goes to CtapManager, and each result becomes a
 * response, keep-alive or error frame. PING echoes its payload, CANCEL cancels the running
 * procedure and emits nothing, CUSTOM returns an error, and any other command completes empty. The
 * singleton has no fields, so the only shared state it reads is the stored block time.
 */
package com.melrario.authenticator.fido;

import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper;
import com.melrario.authenticator.fido.ctap2.CtapManager;
import com.melrario.authenticator.fido.consts.Command;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.fido.ctap2.framing.CtapRequest;
import com.melrario.authenticator.fido.framing.FidoRequest;
import com.melrario.authenticator.fido.framing.FidoResponse;
import com.melrario.authenticator.fido.framing.ResponseData;
import com.melrario.authenticator.fido.model.type.FidoFlavor;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class FidoManager {

    private FidoManager() {

    }

    public static FidoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final FidoManager INSTANCE = new FidoManager();
    }

    public Observable<FidoResponse> processFidoRequest(FidoRequest fidoRequest, FidoFlavor fidoFlavor) {
        Logger.d(2, String.format("processFidoRequest: fidoRequest= %s, fidoFlavor= %s", fidoRequest, fidoFlavor));

        // Requests are rejected for one minute after they were blocked
        long blockedTime = SharedPreferencesHelper.getLastRequestsBlockedTime();
        // For a block at time t, a request at t+30000 ms gives a diff of 30000, which is within
        // 60000, so it is rejected; a request at t+60001 passes. A block time later than now gives
        // a negative diff and is also rejected.
        long diff = System.currentTimeMillis() - blockedTime;
        if (diff <= 1000 * 60) {
            buildErrorCommand(CtapStatus.CTAP1_ERR_OTHER.getValue());
            // Sends an 0xBF error frame whose single status byte is CTAP1_ERR_OTHER (0x7F).
            return Observable.just(
                    buildErrorCommand(CtapStatus.CTAP1_ERR_OTHER.getValue())
            );
        }

        // A command matching none of the four cases falls through to an empty Observable, so the
        // caller sees completion with no frame.
        switch (fidoRequest.getCmd()) {
            case Command.MSG:
                return processMsgCommand(fidoRequest, fidoFlavor);
            case Command.CANCEL:
                return processCancelCommand(fidoRequest);
            case Command.PING:
                return processPingCommand(fidoRequest);
            case Command.CUSTOM:
                return processCustomCommand(fidoRequest, fidoFlavor);
        }
        return Observable.empty();
    }

    private Observable<FidoResponse> processPingCommand(FidoRequest fidoRequest) {
        Logger.d(2, String.format("processPingCommand: fidoRequest= %s", fidoRequest));
        // Echoes the request's command and payload unchanged, with no security key id.
        return Observable.just(new FidoResponse(fidoRequest.getCmd(), fidoRequest.getData(), null));
    }

    private Observable<FidoResponse> processMsgCommand(FidoRequest fidoRequest, FidoFlavor fidoFlavor) {
        Logger.d(2, String.format("processMsgCommand: fidoRequest= %s, fidoFlavor= %s", fidoRequest, fidoFlavor));
        // Only the payload, bt info and key id pass on; the request's cmd and length are dropped.
        CtapRequest ctapRequest = new CtapRequest(fidoRequest.getData(), fidoRequest.getBtInfo(), fidoRequest.getSecurityKeyId());

        // Each ResponseData that CtapManager emits becomes one frame through buildFidoResponse, so
        // keep-alive frames may come before the final result.
        return CtapManager.getInstance().
                processCtapRequest(ctapRequest, fidoFlavor).
                subscribeOn(Schedulers.computation()).map(responseData -> buildFidoResponse(Command.MSG, responseData)).
                observeOn(Schedulers.computation());
    }

    public Observable<FidoResponse> processCustomCommand(FidoRequest fidoRequest, FidoFlavor fidoFlavor) {
        Logger.d(2, String.format("processCustomCommand: fidoRequest= %s, fidoFlavor= %s", fidoRequest, fidoFlavor));
        // Always answers with an error frame whose status byte is 1, whatever the request or
        // flavor.
        return Observable.just(buildErrorCommand((byte) 1));
    }

    private Observable<FidoResponse> processCancelCommand(FidoRequest fidoRequest) {
        Logger.d(2, String.format("processCancelCommand: fidoRequest= %s", fidoRequest));
        // The cancellation goes to CtapManager; no frame is returned, because the Observable
        // completes empty.
        CtapManager.getInstance().cancelCtapRequest(ProcedureCancellationType.CANCELED_BY_PLATFORM);
        return Observable.empty();
    }

    private FidoResponse buildFidoResponse(byte cmd, ResponseData responseData) {
        Logger.d(2, String.format("buildFidoResponse: stat= %s, responseData= %s", cmd, responseData));
        // Both keep-alive statuses are checked before the payload, so an in-progress result with
        // no data yields a keep-alive frame rather than an error.
        if ((responseData.getStatusInt() == (CtapStatus.VANCOKEY_ERR_KEEPALIVE_PROCESSING.getValue())) || responseData.getStatusInt() == (CtapStatus.VANCOKEY_ERR_KEEPALIVE_UP_NEEDED.getValue())) {
            return buildKeepAliveCommand(((byte) responseData.getStatusInt()));
        } else {
            byte[] data = responseData.getData();
            // A final result with null or zero-length data is reported as an error frame instead
            // of an empty MSG frame.
            if ((data == null) || (data.length == 0)) {
                return buildErrorCommand(CtapStatus.CTAP1_ERR_OTHER.getValue());
            } else {
                return buildFidoResponse(cmd, data, responseData.getSecurityKeyId());
            }
        }
    }

    private FidoResponse buildFidoResponse(byte cmd, byte[] data, String securityKeyId) {
        return new FidoResponse(cmd, data, securityKeyId);
    }

    private FidoResponse buildErrorCommand(byte stat) {
        // 0xBF error
        return buildFidoResponse(Command.ERROR, new byte[]{stat}, null);
    }

    private FidoResponse buildKeepAliveCommand(byte stat) {
        // 1 = processing, 2 = user presence needed
        byte statData = (stat == (CtapStatus.VANCOKEY_ERR_KEEPALIVE_PROCESSING.getValue())) ? (byte) 1 : (byte) 2;
        // 0x82 keep-alive
        return buildFidoResponse(Command.KEEPALIVE, new byte[]{statData}, null);
    }
}
