/*
 * Handles a CTAP2 clientPIN request. processCommand reads the security key id from the repository,
 * decodes the CBOR request map into fields, then dispatches on the sub-command to build a CBOR
 * reply or report a status through sendError. setPin, changePIN and getPinToken derive their
 * shared secret from the key pair kept in lastGeneratedECDHKeyPair, so getKeyAgreement has to run
 * first. The stored PIN (left 16 bytes of its SHA-256), remaining retries, consecutive mismatch
 * count and pin token all live in ClientPinRepository under securityKeyId. reset clears the
 * per-request fields when the state reaches DONE but keeps the key pair.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import co.nstant.in.cbor.CborBuilder;
import co.nstant.in.cbor.CborDecoder;
import co.nstant.in.cbor.CborEncoder;
import co.nstant.in.cbor.CborException;
import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.google.common.primitives.Bytes;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.cryptography.BouncyCastleUtils;
import com.melrario.authenticator.cryptography.CryptoUtils;
import com.melrario.authenticator.cryptography.tmp.AESUtils;
import com.melrario.authenticator.data.ClientPinRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.fido.ProcedureCancellationType;
import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.fido.ctap2.dictionaries.COSEKey;
import com.melrario.authenticator.fido.ctap2.enumerations.COSEAlgorithmIdentifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.inject.Inject;

/**
 * Holds one request's decoded parameters between extractCommandParameters and generateResponse;
 * reset nulls them when the state becomes DONE, so the next request starts from empty fields.
 */
public class ClientPin extends Command {

    private BigInteger pinProtocol;
    private BigInteger subCommand;
    /**
     * The authenticator's own public key in COSE form, rebuilt by getKeyAgreement and after each
     * PIN mismatch.
     */
    private COSEKey keyAgreement;
    /**
     * The platform's public key from request key 0x03, paired with lastGeneratedECDHKeyPair to
     * derive the shared secret.
     */
    private COSEKey platformKeyAgreement;
    private byte[] pinAuth;
    private byte[] newPinEnc;
    private byte[] pinHashEnc;
    private byte[] pinToken;
    private BigInteger retries;
    private String securityKeyId;
    /**
     * Set when decoding fails and an error has already been sent, so processCommand stops before
     * dispatching.
     */
    private boolean parametersRejected;

    @Inject
    public ClientPinRepository clientPinRepository;

    @Inject
    public SecurityKeyRepository securityKeyRepository;

    /**
     * The switch in generateResponse compares these codes with subCommand.intValue(); they are
     * final constants so they can serve as case labels.
     */
    private final byte GET_RETRIES = 0x01;
    private final byte GET_KEY_AGREEMENT = 0x02;
    private final byte SET_PIN = 0x03;
    private final byte CHANGE_PIN = 0x04;
    private final byte GET_PIN_TOKEN = 0x05;

    /**
     * Private half for ECDH. getKeyAgreement replaces it, and so does every PIN mismatch, so later
     * shared secrets come from the new pair.
     */
    private KeyPair lastGeneratedECDHKeyPair;

    public ClientPin() {
        super();
        // The repositories are only set by this call, so it has to happen before processCommand
        // runs.
        App.getInjector().inject(this); // dependency injection
    }

    @Override
    public void processCommand() {
        super.processCommand();

        Logger.d(2, "clientPin: processCommand: ");

        // Read again on every request. A null id makes getRetries, setPin, changePIN and
        // getPinToken answer CTAP1_ERR_OTHER; getKeyAgreement does not check it.
        securityKeyId = securityKeyRepository.getClientPinSecurityKeyId();

        extractCommandParameters();
        // An error reply has already been sent for a rejected payload, so nothing more is done.
        if (parametersRejected) {
            return;
        }

        goToState(State.PROCESSING);

        try {
            // setPin, changePIN and getPinToken report their outcome themselves through sendError
            // and return null; the returned array is passed on to sendResponse unchanged.
            byte[] response = generateResponse();
            sendResponse(securityKeyId, response);
        }
        catch (CtapException e) {
            sendError(e);
        }
    }

    @Override
    protected void prepareKeyStore() {

    }

    @Override
    protected void extractCommandParameters() {
        goToState(State.PROCESSING);
        Logger.d(2, "clientPin: extractCommandParameters: ");
        parametersRejected = false;

        ByteArrayInputStream bai = new ByteArrayInputStream(this.requestPayload);

        try {
            CborDecoder cborDecoder = new CborDecoder(bai);
            List<DataItem> dataItems = cborDecoder.decode();
            // Each top-level item is cast to a CBOR map; a non-map item throws ClassCastException
            // and is answered with CTAP2_ERR_CBOR_UNEXPECTED_TYPE. Keys 0x01 to 0x06 fill the
            // matching fields, and an absent key leaves its field as it was. Example: {1: 1, 2: 2}
            // sets pinProtocol to 1 and subCommand to 2, which leads to getKeyAgreement.
            for (DataItem d : dataItems) {
                DataItem pinProtocol = ((Map) d).get(new UnsignedInteger(0x01));
                if (pinProtocol != null) {
                    this.pinProtocol = ((UnsignedInteger) pinProtocol).getValue();
                }
                DataItem subCommand = ((Map) d).get(new UnsignedInteger(0x02));
                if (subCommand != null) {
                    this.subCommand = ((UnsignedInteger) subCommand).getValue();
                }
                DataItem keyAgreement = ((Map) d).get(new UnsignedInteger(0x03));
                if (keyAgreement != null) {
                    // fromCborData can throw CtapException, which is caught below and sent as is.
                    this.platformKeyAgreement = new COSEKey().fromCborData(keyAgreement);
                }
                DataItem pinAuth = ((Map) d).get(new UnsignedInteger(0x04));
                if (pinAuth != null) {
                    this.pinAuth = ((ByteString) pinAuth).getBytes();
                }
                DataItem newPinEnc = ((Map) d).get(new UnsignedInteger(0x05));
                if (newPinEnc != null) {
                    this.newPinEnc = ((ByteString) newPinEnc).getBytes();
                }
                DataItem pinHashEnc = ((Map) d).get(new UnsignedInteger(0x06));
                if (pinHashEnc != null) {
                    this.pinHashEnc = ((ByteString) pinHashEnc).getBytes();
                }
            }
        }
        catch (CborException e) {
            // Bytes that are not valid CBOR are answered with CTAP2_ERR_INVALID_CBOR.
            parametersRejected = true;
            sendError(new CtapException(CtapStatus.CTAP2_ERR_INVALID_CBOR));
        } catch (CtapException e) {
            sendError(e);
        } catch (ClassCastException e) {
            parametersRejected = true;
            sendError(new CtapException(CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE));
        }

    }

    /**
     * ANSWERING only notifies the callback. DONE clears the request fields first and then calls
     * onTerminate.
     */
    @Override
    public void goToState(State state) {
        this.state = state;
        if (state.equals(State.ANSWERING))
            responseCallback.onFinish();
        else if (state.equals(State.DONE)) {
            reset();
            responseCallback.onTerminate();
        }
    }

    @Override
    protected byte[] generateResponse() throws CtapException {

        // Without a sub-command there is nothing to dispatch on.
        if (subCommand == null) {
            throw new CtapException("ClientPin request with 'subCommand' parameter is missing.", CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
        }

        Logger.d(2, String.format("clientPin: generateResponse: subCommand= %s", subCommand.intValue()));

        // Any value outside 0x01..0x05 is answered with CTAP1_ERR_OTHER.
        switch (subCommand.intValue()) {
            case GET_RETRIES:
                return getRetries();
            case GET_KEY_AGREEMENT:
                return getKeyAgreement();
            case SET_PIN:
                return setPin();
            case CHANGE_PIN:
                return changePIN();
            case GET_PIN_TOKEN:
                return getPinToken();
            default:
                throw new CtapException("ClientPin request with unsupported sub-command.", CtapStatus.CTAP1_ERR_OTHER);
        }

    }

    @Override
    public void cancel(ProcedureCancellationType cancellationType) {
        super.cancel(cancellationType);

        Logger.d(2, String.format("clientPin: cancel: cancellationType= %s", cancellationType));

        // Moving to DONE both clears the request fields and terminates through the callback.
        goToState(State.DONE);
    }

    @Override
    protected void reset() {
        Logger.d(2, "clientPin: reset: ");
        pinProtocol = null;
        subCommand = null;
        platformKeyAgreement = null;
        pinAuth = null;
        newPinEnc = null;
        pinHashEnc = null;
        keyAgreement = null;
        pinToken = null;
        retries = null;
    }

    /**
     * Makes a fresh key pair and returns its public key as a COSE EC2 key: kty 2, crv 1 (P-256),
     * alg -25 (ECDH-ES with HKDF-256), with the x and y coordinates taken from the pair. The reply
     * is the CBOR map {1: key}. If encoding fails, null is returned.
     */
    private byte[] getKeyAgreement() {
        Logger.d(2, "clientPin: getKeyAgreement: ");

        Map map = new Map();

        KeyPair pair = AuthenticatorExtensionProcessor.getInstance().generateAuthenticatorKeyAgreement();

        keyAgreement = new COSEKey();
        keyAgreement.kty = new BigInteger("2");
        keyAgreement.alg = COSEAlgorithmIdentifier.ofValue(new BigInteger("-25"));
        keyAgreement.crv =  new BigInteger("1");
        keyAgreement.x = BouncyCastleUtils.INSTANCE.getXCoordOfECPublicKey(pair);
        keyAgreement.y = BouncyCastleUtils.INSTANCE.getYCoordOfECPublicKey(pair);

        // Kept so that later setPin, changePIN and getPinToken requests derive their shared secret
        // from this same pair.
        lastGeneratedECDHKeyPair = pair;

        map.put(new UnsignedInteger(1), keyAgreement.toCborData());

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            new CborEncoder(baos).encode(new CborBuilder().add(map).build());
            return baos.toByteArray();
        } catch (CborException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Replies with the CBOR map {3: remaining retries} read from the repository; for example, a
     * stored count of 8 gives {3: 8}.
     */
    public byte[] getRetries() {

        Logger.d(2, "clientPin: getRetries: ");

        if(securityKeyId == null) {
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            return null;
        }

        co.nstant.in.cbor.model.Map map = new Map();

        retries = getLastSavedRetries();

        map.put(new UnsignedInteger(0x03), new UnsignedInteger(retries));

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            new CborEncoder(baos).encode(new CborBuilder().add(map).build());
            return baos.toByteArray();
        }
        catch (CborException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sets the first PIN. It needs pinProtocol, subCommand, the platform key, newPinEnc and
     * pinAuth, and it refuses once a PIN is stored. It checks pinAuth against calcSaltAuth of
     * newPinEnc under the shared secret, decrypts newPinEnc, measures the PIN up to the first zero
     * byte, and stores the left half of its SHA-256. Example: decrypting to "1234" followed by
     * zero bytes gives length 4, which is accepted; "123" gives length 3 and
     * CTAP2_ERR_PIN_POLICY_VIOLATION.
     */
    public byte[] setPin() {

        Logger.d(2, "clientPin: setPin: ");

        if(securityKeyId == null) {
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            return null;
        }

        if ( pinProtocol == null ||
             subCommand == null ||
             platformKeyAgreement == null ||
             newPinEnc == null ||
             pinAuth == null ) {
            sendError(new CtapException("ClientPin request without mandatory parameters.", CtapStatus.CTAP2_ERR_MISSING_PARAMETER));
            return null;
        }

        // The ‘set pin’ subcommand is intended for the initial PIN setting, so if there will be PIN in the Authenticator already an error should be returned.
        // The remedy is to use the ‘change pin’ subcommand.
        if (getLastSavedPin() != null) {
            sendError(new CtapException("ClientPin request with invalid pin.", CtapStatus.CTAP2_ERR_PIN_AUTH_INVALID));
            return null;
        }

        // The shared secret comes from the last key pair made here plus the platform key from this
        // request.
        byte[] platformKeyAgreementSharedSecret = AuthenticatorExtensionProcessor.getInstance().generateSharedSecretKey(getLastGeneratedECDHKeyPair(), platformKeyAgreement);

        byte[] verifySignature = AuthenticatorExtensionProcessor.getInstance().calcSaltAuth(platformKeyAgreementSharedSecret, newPinEnc);

        // Authenticator verifies pinAuth over newPinEnc
        if ( !Arrays.equals(verifySignature, pinAuth) ) {
            sendError(new CtapException("ClientPin request with invalid pin.", CtapStatus.CTAP2_ERR_PIN_AUTH_INVALID));
            return null;
        }

        int pinLength = 0;
        try {
            // The shared secret is used directly as the AES key.
            byte[] decryptedPin = com.melrario.authenticator.cryptography.tmp.AESUtils.decrypt((platformKeyAgreementSharedSecret), newPinEnc);

            // Counting stops at the first zero byte. If the buffer has no zero byte, every byte
            // counts.
            for(byte b : decryptedPin) {
                if(b == 0)
                    break;
                pinLength++;
            }

            // Accepted lengths run from 4 to 63 inclusive.
            if (pinLength < 4 || pinLength > 63) {
                sendError(new CtapException("ClientPin request with pin length lesser than 4 or bigger than 63.", CtapStatus.CTAP2_ERR_PIN_POLICY_VIOLATION));
                return null;
            }

            // take the pin bytes before the zero padding
            byte[] pinBytes = Arrays.copyOfRange(decryptedPin, 0, pinLength);

            byte[] pinHashed  = CryptoUtils.sha("SHA-256", pinBytes);

            // Only the first 16 of the 32 SHA-256 bytes are stored. changePIN and getPinToken
            // compare the decrypted pinHashEnc against these 16 bytes.
            byte[] leftSideHash = Arrays.copyOfRange(Objects.requireNonNull(pinHashed), 0, 16);

            // save the new pin
            setNewPin(leftSideHash);

            // Pin was changed so remember to reset retries
            resetRemainingRetries();

        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            return null;
        }

        // Success is reported through the status path with CTAP1_ERR_SUCCESS.
        sendError(new CtapException(CtapStatus.CTAP1_ERR_SUCCESS));
        return null;
    }

    /**
     * Replaces the PIN. It checks the retries and mismatch limits, verifies pinAuth over newPinEnc
     * followed by pinHashEnc, and spends one retry. It then compares the decrypted pinHashEnc with
     * the stored hash, and only on a match validates and stores the new PIN.
     */
    public byte[] changePIN() {

        Logger.d(2, "clientPin: changePIN: ");

        if(securityKeyId == null) {
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            return null;
        }

        if ( pinProtocol == null ||
             subCommand == null ||
             platformKeyAgreement == null ||
             pinHashEnc == null ||
             newPinEnc == null ||
             pinAuth == null ) {
            sendError(new CtapException("ClientPin request without mandatory parameters.", CtapStatus.CTAP2_ERR_MISSING_PARAMETER));
            return null;
        }

        retries = getLastSavedRetries();

        // A zero count blocks the request before any key work is done.
        if(retries.intValue() == 0) {
            sendError(new CtapException("ClientPin request without remaining retries.", CtapStatus.CTAP2_ERR_PIN_BLOCKED));
            return null;
        }

        byte[] platformKeyAgreementSharedSecret = AuthenticatorExtensionProcessor.getInstance().generateSharedSecretKey(getLastGeneratedECDHKeyPair(), platformKeyAgreement);

        // Three or more mismatches in a row block PIN use until the repository's mismatch count is
        // reset, which resetRemainingRetries does.
        if(getConsecutiveMismatches() >= 3) {
            sendError(new CtapException("ClientPin request with too many attempts. power cycling is needed for further operations", CtapStatus.CTAP2_ERR_PIN_AUTH_BLOCKED));
            return null;
        }

        byte[] verifySignature = AuthenticatorExtensionProcessor.getInstance().calcSaltAuth(platformKeyAgreementSharedSecret, Bytes.concat(newPinEnc, pinHashEnc));

        // Authenticator verifies pinAuth over newPinEnc concatenated with pinHashEnc
        if ( !Arrays.equals(verifySignature, pinAuth) ) {
            sendError(new CtapException("ClientPin request with invalid pin.", CtapStatus.CTAP2_ERR_PIN_AUTH_INVALID));
            return null;
        }

        // The retry is spent before the hash comparison, so each attempt that passes pinAuth costs
        // one retry until a match restores the default.
        decrementRemainingRetries();

        try {
            byte[] calculatedHash = AESUtils.decrypt(platformKeyAgreementSharedSecret, pinHashEnc);

            byte[] lastSavedPin = getLastSavedPin();

            if(!Arrays.equals(calculatedHash, lastSavedPin)) {

                // PIN is not correct: generate a fresh key agreement key pair and respond with an error

                KeyPair pair = AuthenticatorExtensionProcessor.getInstance().generateAuthenticatorKeyAgreement();

                keyAgreement = new COSEKey();
                keyAgreement.kty = new BigInteger("2");
                keyAgreement.alg = COSEAlgorithmIdentifier.ofValue(new BigInteger("-25"));
                keyAgreement.crv =  new BigInteger("1");
                keyAgreement.x = BouncyCastleUtils.INSTANCE.getXCoordOfECPublicKey(pair);
                keyAgreement.y = BouncyCastleUtils.INSTANCE.getYCoordOfECPublicKey(pair);

                lastGeneratedECDHKeyPair = pair;

                incrementConsecutiveMismatches();

                // The count is read again after the decrement. Example: retries 8 and mismatches 2
                // before a wrong hash become 7 and 3, which gives CTAP2_ERR_PIN_AUTH_BLOCKED; a
                // count that reaches 0 gives CTAP2_ERR_PIN_BLOCKED first.
                retries = getLastSavedRetries();

                if(retries.intValue() == 0) {
                    sendError(new CtapException("ClientPin request without remaining retries.", CtapStatus.CTAP2_ERR_PIN_BLOCKED));
                }
                else if(getConsecutiveMismatches() == 3) {
                    sendError(new CtapException("ClientPin request with too many attempts. power cycling is needed for further operations", CtapStatus.CTAP2_ERR_PIN_AUTH_BLOCKED));
                }
                else {
                    sendError(new CtapException("ClientPin request with invalid pin.", CtapStatus.CTAP2_ERR_PIN_INVALID));
                }
                return null;
            }
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            return null;
        }

        // Both counters return to their defaults once the current PIN matches, even if the new PIN
        // then fails the length check.
        resetRemainingRetries();

        try {
            // The same length rule and hashing as in setPin apply to the new PIN.
            byte[] decrypted = AESUtils.decrypt((platformKeyAgreementSharedSecret), newPinEnc);
            int pinLength = 0;
            for(byte b : decrypted) {
                if(b == 0)
                    break;
                pinLength++;
            }

            // new pin is invalid if pinLength < 4 OR pinLength > 63
            if (pinLength < 4 || pinLength > 63) {
                sendError(new CtapException("ClientPin request with pin length lesser than 4 or bigger than 63.", CtapStatus.CTAP2_ERR_PIN_POLICY_VIOLATION));
                return null;
            }

            // take the pin bytes before the zero padding
            byte[] pinBytes = Arrays.copyOfRange(decrypted, 0, pinLength);

            byte[] pinHashed  = CryptoUtils.sha("SHA-256", pinBytes);

            byte[] leftSideHash = Arrays.copyOfRange(Objects.requireNonNull(pinHashed), 0, 16);

            // save the new pin
            setNewPin(leftSideHash);

        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            return null;
        }

        sendError(new CtapException(CtapStatus.CTAP1_ERR_SUCCESS));
        return null;
    }

    // Returns the stored pin token, encrypted with the shared secret
    public byte[] getPinToken() {

        Logger.d(2, "clientPin: getPinToken: ");

        if(securityKeyId == null) {
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            return null;
        }

        if ( pinProtocol == null ||
                subCommand == null ||
                platformKeyAgreement == null ||
                pinHashEnc == null ) {
            sendError(new CtapException("ClientPin request without mandatory parameters.", CtapStatus.CTAP2_ERR_MISSING_PARAMETER));
            return null;
        }

        retries = getLastSavedRetries();

        if(retries.intValue() == 0) {
            sendError(new CtapException("ClientPin request without remaining retries.", CtapStatus.CTAP2_ERR_PIN_BLOCKED));
            return null;
        }

        byte[] platformKeyAgreementSharedSecret = AuthenticatorExtensionProcessor.getInstance().generateSharedSecretKey(getLastGeneratedECDHKeyPair(), platformKeyAgreement);

        if(getConsecutiveMismatches() >= 3) {
            sendError(new CtapException("ClientPin request with too many attempts. power cycling is needed for further operations", CtapStatus.CTAP2_ERR_PIN_AUTH_BLOCKED));
            return null;
        }

        // verify the calculated hash from pinHashEnc and the pin we have
        decrementRemainingRetries();

        try {

            byte[] calculatedHash = AESUtils.decrypt(platformKeyAgreementSharedSecret, pinHashEnc);

            byte[] lastSavedPin = getLastSavedPin();

            if(!Arrays.equals(calculatedHash, lastSavedPin)) {

                // PIN is not correct: generate a fresh key agreement key pair and respond with an error

                KeyPair pair = AuthenticatorExtensionProcessor.getInstance().generateAuthenticatorKeyAgreement();

                keyAgreement = new COSEKey();
                keyAgreement.kty = new BigInteger("2");
                keyAgreement.alg = COSEAlgorithmIdentifier.ofValue(new BigInteger("-25"));
                keyAgreement.crv =  new BigInteger("1");
                keyAgreement.x = BouncyCastleUtils.INSTANCE.getXCoordOfECPublicKey(pair);
                keyAgreement.y = BouncyCastleUtils.INSTANCE.getYCoordOfECPublicKey(pair);

                lastGeneratedECDHKeyPair = pair;

                incrementConsecutiveMismatches();

                retries = getLastSavedRetries();

                // Zero retries take precedence over the mismatch limit when choosing the error.
                if(retries.intValue() == 0) {
                    sendError(new CtapException("ClientPin request without remaining retries.", CtapStatus.CTAP2_ERR_PIN_BLOCKED));
                    return null;
                }
                else if(getConsecutiveMismatches() == 3) {
                    sendError(new CtapException("ClientPin request with too many attempts. power cycling is needed for further operations", CtapStatus.CTAP2_ERR_PIN_AUTH_BLOCKED));
                    return null;
                }
                else {
                    sendError(new CtapException("ClientPin request with invalid pin.", CtapStatus.CTAP2_ERR_PIN_INVALID));
                    return null;
                }
            }
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            return null;
        }

        // reset retries and consecutive match counters.
        resetRemainingRetries();

        // send back the encrypted generated pin token after decrypting the client pin
        Map map = new Map();
        // The token is created once and persisted, so later successful requests get the same token
        // until the repository value changes.
        pinToken = getLastGeneratedPinToken();
        try {
            // The token is encrypted with the same shared secret that decrypted pinHashEnc.
            ByteString pinTokenEncrypted = new ByteString(AESUtils.encrypt(platformKeyAgreementSharedSecret, pinToken));
            map.put(new UnsignedInteger(0x02), pinTokenEncrypted);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                new CborEncoder(baos).encode(new CborBuilder().add(map).build());
                return baos.toByteArray();
            }
            catch (CborException e) {
                e.printStackTrace();
                sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            }
        }
        catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
        }

        return null;
    }

    /**
     * Null until getKeyAgreement or a PIN mismatch has produced a pair.
     */
    public KeyPair getLastGeneratedECDHKeyPair() {
        Logger.d(2, "clientPin: getLastGeneratedECDHKeyPair: ");
        return lastGeneratedECDHKeyPair;
    }

    public byte[] generatePinToken() {
        Logger.d(2, "clientPin: generatePinToken: ");
        // 16 random bytes from SecureRandom make up the token.
        SecureRandom secureRandom = new SecureRandom();
        byte[] pinToken = new byte[16];
        secureRandom.nextBytes(pinToken);
        return pinToken;
    }

    public void setRemainingRetries(int count) {

        Logger.d(2, "clientPin: setRemainingRetries: " + count);

        clientPinRepository.updateRemainingRetries(securityKeyId, count);

    }

    public BigInteger getLastSavedRetries() {

        Logger.d(2, "clientPin: getLastSavedRetries: ");

        // The repository's int count is converted to BigInteger through its decimal string.
        return new BigInteger(String.valueOf(clientPinRepository.get(securityKeyId).getRemainingRetries()));
    }

    /**
     * Restores both the retry count and the consecutive mismatch count to the repository defaults.
     */
    public void resetRemainingRetries() {

        Logger.d(2, "clientPin: resetRemainingRetries: ");

        clientPinRepository.updateRemainingRetries(securityKeyId, clientPinRepository.getRemainingRetriesDefaultValue());
        clientPinRepository.updateConsecutiveMismatches(securityKeyId, clientPinRepository.getConsecutiveMismatchesDefaultValue());
    }

    public void decrementRemainingRetries() {

        Logger.d(2, "clientPin: decrementRemainingRetries: ");

        // Read-modify-write with no floor; for example, 8 becomes 7. changePIN and getPinToken
        // check for zero before calling this method.
        int remaining = getLastSavedRetries().intValue();
        int newRemaining = remaining - 1;
        setRemainingRetries(newRemaining);
    }

    public int getConsecutiveMismatches() {
        Logger.d(2, "clientPin: getConsecutiveMismatches: ");
        return clientPinRepository.get(securityKeyId).getConsecutiveMismatches();
    }

    public void incrementConsecutiveMismatches() {

        Logger.d(2, "clientPin: incrementConsecutiveMismatches: ");

        // Adds one to the stored count; changePIN and getPinToken compare the result against 3.
        clientPinRepository.updateConsecutiveMismatches(securityKeyId, clientPinRepository.get(securityKeyId).getConsecutiveMismatches() + 1);
    }

    public void setNewPin(byte[] pin) {
        Logger.d(2, "clientPin: setNewPin: ");
        clientPinRepository.updatePin(securityKeyId, pin);
    }

    public byte[] getLastSavedPin() {
        Logger.d(2, "clientPin: getLastSavedPin: ");
        // setPin treats a non-null value as an already stored PIN.
        return clientPinRepository.get(securityKeyId).getPin();
    }

    public byte[] getLastGeneratedPinToken() {

        Logger.d(2, "clientPin: getLastGeneratedPinToken: ");

        // Generates and stores a token only when none exists, then reads the stored value back so
        // the caller gets what the repository holds.
        if(clientPinRepository.get(securityKeyId).getPinToken() == null) {
            clientPinRepository.updatePinToken(securityKeyId, generatePinToken());
        }

        return clientPinRepository.get(securityKeyId).getPinToken();
    }
}
