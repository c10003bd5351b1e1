/*
 * Runs the CTAP2 authenticator reset as a chain of steps. processCommand leads to
 * extractCommandParameters, which leads to prepareKeyStore; that opens the Android keystore and
 * then asks userConsent for approval. Only after acceptance does resetFactory wipe stored
 * credentials, relying parties, users and client PIN data, restore default PIN rows for each
 * security key, remove keystore keys and send an empty response. A keystore failure stops the
 * chain with CTAP2_ERR_NOT_ALLOWED, and a denial answers CTAP1_ERR_OTHER. resetFactory reuses the
 * keystore fields that prepareKeyStore sets, so that order must hold.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.cryptography.KeyStoreUtils;
import com.melrario.authenticator.data.ClientPinRepository;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.Fido2RpRepository;
import com.melrario.authenticator.data.Fido2UserRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.fido.ProcedureCancellationType;
import com.melrario.authenticator.fido.consent.ResetListener;
import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapCommand;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.inject.Inject;

public class Reset extends Command {
    @Inject
    public SecurityKeyRepository securityKeyRepository;
    @Inject
    public Fido2CredentialRepository fido2CredentialRepository;
    @Inject
    public Fido2RpRepository fido2RpRepository;
    @Inject
    public Fido2UserRepository fido2UserRepository;
    @Inject
    public ClientPinRepository clientPinRepository;

    private KeyStore keyStore = null;
    private KeyStoreUtils keyStoreUtils;

    @Inject
    public Reset() {
        App.getInjector().inject(this);
    }

    @Override
    public void processCommand() {
        super.processCommand();
        Logger.d(2, "reset: processCommand: ");
        extractCommandParameters();
    }

    @Override
    protected void extractCommandParameters() {

        goToState(State.PROCESSING);
        Logger.d(2, "reset: extractCommandParameters: ");
        prepareKeyStore();
    }

    @Override
    protected void prepareKeyStore() {
        goToState(State.PROCESSING);
        Logger.d(2, "reset: prepareKeyStore: ");
        keyStoreUtils = new KeyStoreUtils();
        try {
            keyStore = keyStoreUtils.createAndroidKeyStore();
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            // On a keystore error the command answers CTAP2_ERR_NOT_ALLOWED and returns, so no
            // consent prompt appears and nothing is deleted.
            e.printStackTrace();
            sendError(new CtapException(CtapStatus.CTAP2_ERR_NOT_ALLOWED));
            return;
        }
        checkUserConsent();
    }

    @Override
    public void goToState(State state){
        this.state = state;
        if (state.equals(Command.State.ANSWERING)) {
            responseCallback.onFinish();
        } else if (state.equals(Command.State.DONE)) {
            reset();
            responseCallback.onTerminate();
        }
    }

    @Override
    protected byte[] generateResponse() {
        Logger.d(2, "reset: generateResponse: ");
        return new byte[0];
    }

    @Override
    public void cancel(ProcedureCancellationType cancellationType) {
        super.cancel(cancellationType);
        Logger.d(2, String.format("reset: cancel: cancellationType= %s", cancellationType));
        // Also withdraws the pending consent request for the reset command, passing the
        // cancellation type and the code 101, before ending in DONE.
        userConsent.cancel(CtapCommand.AUTHENTICATOR_RESET, cancellationType, 101);
        goToState(State.DONE);
    }
    @Override
    protected void reset() {
        Logger.d(2, "reset: reset: ");
    }

    /**
     * Moves to UP_NEEDED while waiting for the user; the listener is called later, and only
     * onUserAccepted continues to resetFactory.
     */
    private void checkUserConsent() {
        goToState(State.UP_NEEDED);
        Logger.d(2, "reset: checkUserConsent: ");
        userConsent.resetAuthenticator(new ResetListener() {
            @Override
            public void onUserAccepted() {
                resetFactory();
            }

            @Override
            public void onUserDenied() {
                sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            }
        });
    }

    private void resetFactory() {
        goToState(State.PROCESSING);
        Logger.d(2, "reset: resetFactory: ");

        // All client PIN rows are deleted before the loop below runs, so each security key id ends
        // up with default PIN data rather than its old values.
        fido2CredentialRepository.deleteAllCredentialsAsyncJava();
        fido2RpRepository.deleteAllRpsAsyncJava();
        fido2UserRepository.deleteAllUsersAsyncJava();
        clientPinRepository.deleteAll();
        // Recreate default client PIN data for every remaining security key
        for (String id : securityKeyRepository.getAllIdsJava()) {
            clientPinRepository.insertDefaultDataIfNotExist(id);
        }
        // A failure while removing keystore keys is only printed; the response below is still
        // sent.
        try {
            keyStoreUtils.removeAllAndroidKeyStoreKey(keyStore);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        sendResponse(null, generateResponse());
    }
}
