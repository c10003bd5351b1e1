/*
 * Runs the CTAP2 get-next-assertion command by borrowing the get-assertion command from
 * CommandFactory rather than reading parameters of its own. It moves to PROCESSING, asks that
 * command for another response, and forwards the signed bytes through sendResponse when the
 * callback fires. A NullPointerException on that path is answered with CTAP2_ERR_NOT_ALLOWED.
 * State changes drive the response callback: ANSWERING reports onFinish, DONE reports onTerminate,
 * and cancel always ends in DONE.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.fido.ProcedureCancellationType;
import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapCommand;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.fido.ctap2.encryption.provider.sign.SignatureDataProviderCallBack;

public class GetNextAssertion extends Command {

    @Override
    public void processCommand() {
        super.processCommand();
        Logger.d(2, "getNextAssertion: processCommand: ");
        this.extractCommandParameters();
        this.goToState(State.PROCESSING);
        try {
            ((GetAssertion) CommandFactory.getCommand(CtapCommand.AUTHENTICATOR_GET_ASSERTION)).genResponse(false, new SignatureDataProviderCallBack() {
                @Override
                public void onResponse(byte[] signatureData) {
                    sendResponse(null, signatureData);
                }

                @Override
                public void onError(Throwable throwable) {
                }
                @Override
                public void onNetworkError() {}
            });
        }catch (NullPointerException e){
            // Reached when fetching the get-assertion command or starting its response throws a
            // NullPointerException; the error is sent instead of any signed data.
            Logger.d(2, "getNextAssertion: processCommand: no get-assertion state available");
            sendError(new CtapException(CtapStatus.CTAP2_ERR_NOT_ALLOWED));
        }
    }

    @Override
    protected void extractCommandParameters() {

    }

    @Override
    protected byte[] generateResponse() {
        return new byte[0];
    }


    /**
     * Stores the new state before notifying anyone; any state other than ANSWERING or DONE only
     * updates the field.
     */
    @Override
    public void goToState(State state){
        this.state = state;
        if (state.equals(State.ANSWERING)) {
            responseCallback.onFinish();
        } else if (state.equals(State.DONE)) {
            reset();
            responseCallback.onTerminate();
        }
    }

    @Override
    protected void reset() {

    }

    /**
     * After the base cancel, moving to DONE runs reset and then onTerminate, which ends the
     * command for the caller.
     */
    @Override
    public void cancel(ProcedureCancellationType cancellationType) {
        super.cancel(cancellationType);
        Logger.d(2, String.format("getNextAssertion: processCommand: cancellationType= %s", cancellationType));
        goToState(State.DONE);
    }

    @Override
    protected void prepareKeyStore() {

    }

}
