/*
 * Answers the CTAP2 authenticatorGetInfo request. processCommand clears the run flags, sets
 * PROCESSING and picks a security key: the one for securityKeyId, or else the last used one. It
 * then builds a CBOR map describing the authenticator and hands it to sendResponse, while a failed
 * key lookup is sent as CTAP1_ERR_OTHER through sendError. The chosen key is kept in a field
 * because getOptions and getPinProtocols read it to decide whether to advertise a client PIN. On
 * DONE, goToState clears the cached fields, so a reused instance starts each run empty.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import co.nstant.in.cbor.CborBuilder;
import co.nstant.in.cbor.CborEncoder;
import co.nstant.in.cbor.CborException;
import co.nstant.in.cbor.model.Array;
import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.SimpleValue;
import co.nstant.in.cbor.model.SimpleValueType;
import co.nstant.in.cbor.model.UnicodeString;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.data.ClientPinRepository;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.fido.Constants;
import com.melrario.authenticator.fido.Interfaces;
import com.melrario.authenticator.fido.ProcedureCancellationType;
import com.melrario.authenticator.fido.commands.CommandsUtils;
import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapCommand;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.helper.Converter;
import com.melrario.authenticator.lockscreen.LockScreenUtils;
import com.melrario.authenticator.model.SecurityKeyDetails;
import com.melrario.authenticator.presentation.activation.SecurityKeyVerificationType;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

public class GetInfo extends Command {

    /**
     * Parts of the response built last; reset clears all of them when the run reaches DONE.
     */
    private List<String> versions;
    private List<String> extensions;
    private byte[] aaguid;
    private HashMap<String, Boolean> options;
    private BigInteger maxMsgSize;
    private List<BigInteger> pinProtocols;
    private SecurityKeyDetails securityKey;
    @Inject
    public SecurityKeyRepository securityKeyRepository;
    @Inject
    public Fido2CredentialRepository fido2CredentialRepository;
    @Inject
    public ClientPinRepository clientPinRepository;

    /**
     * Injection happens in the constructor, so the repositories are set before any command method
     * can run.
     */
    public GetInfo() {
        App.getInjector().inject(this);
    }

    // Methods
    @Override
    public void goToState(State state) {
        this.state = state;
        if (state.equals(State.ANSWERING)) {
            this.responseCallback.onFinish();
        } else if (state.equals(State.DONE))  {
            reset();
            this.responseCallback.onTerminate();
        }
    }

    @Override
    public void cancel(ProcedureCancellationType cancellationType) {
        super.cancel(cancellationType);
        Logger.d(2, String.format("getInfo: cancel: cancellationType= %s", cancellationType));
        userConsent.cancel(CtapCommand.AUTHENTICATOR_GET_ASSERTION, cancellationType);
        goToState(State.DONE);
    }

    @Override
    protected void reset() {
        Logger.d(2, "getInfo: reset: ");
        this.versions = null;
        this.extensions = null;
        this.aaguid = null;
        this.options = null;
        this.maxMsgSize = null;
        this.pinProtocols = null;
        this.securityKey = null;
    }

    @Override
    protected void prepareKeyStore() {

    }

    @Override
    public void processCommand() {
        super.processCommand();
        Logger.d(2, "getInfo: processCommand: ");
        extractCommandParameters();
    }

    @Override
    protected void extractCommandParameters() {
        goToState(State.PROCESSING);
        selectSecurityKey();
    }

    private void selectSecurityKey() {
        Logger.d(2,"getInfo: selectSecurityKey: securityKeyId=" + securityKeyId);
        try {
            // With an id, the details come from a future that is waited on with get. Its
            // ExecutionException and InterruptedException both become CTAP1_ERR_OTHER.
            if (securityKeyId != null) {
                this.securityKey = securityKeyRepository.getAsyncDetailsJava(securityKeyId).get();
            } else {
                this.securityKey = securityKeyRepository.getLastUsedSecurityKey();
            }

            // The response is built only after securityKey is set, because the options and PIN
            // protocols depend on it.
            byte[] response = generateResponse();
            sendResponse(securityKey.getSecurityKey().getId(), response);
            } catch (ExecutionException e) {
                e.printStackTrace();
                sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            } catch (InterruptedException e) {
                e.printStackTrace();
                sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            }
    }

    @Override
    protected byte[] generateResponse() {
        Logger.d(2, "getInfo: generateResponse: ");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Keys 1 to 6 follow the CTAP2 authenticatorGetInfo numbering: versions, extensions,
        // aaguid, options, maxMsgSize and pinProtocols. A part whose getter returns null is left
        // out of the map.
        co.nstant.in.cbor.model.Map map = new co.nstant.in.cbor.model.Map();

        this.versions = getVersions();
        if (this.versions != null) {
            Array versionsArray = new Array();
            for (String ver : this.versions) {
                versionsArray.add(new UnicodeString(ver));
            }
            map.put(new UnsignedInteger(1), versionsArray);
        }

        this.extensions = getExtensions();
        if (this.extensions != null) {
            Array extensionsArray = new Array();
            for (String ext : this.extensions) {
                extensionsArray.add(new UnicodeString(ext));
            }
            map.put(new UnsignedInteger(2), extensionsArray);
        }

        // The aaguid comes from CommandsUtils and is encoded as a byte string; it is left out when
        // null.
        this.aaguid = CommandsUtils.getAaguid();
        if (this.aaguid != null) {
            ByteString aaguidString = new ByteString(aaguid);
            map.put(new UnsignedInteger(3), aaguidString);
        }

        this.options = getOptions();
        if (this.options != null) {
            Map optionsMap = new Map();
            for (String opt : this.options.keySet()) {
                // Each Boolean option becomes a CBOR true or false simple value, keyed by its name
                // as a text string.
                optionsMap.put(new UnicodeString(opt), new SimpleValue(this.options.get(opt) ? SimpleValueType.TRUE : SimpleValueType.FALSE));
            }
            map.put(new UnsignedInteger(4), optionsMap);
        }

        this.maxMsgSize = getMaxMsgSize();
        if (this.maxMsgSize != null) {
            UnsignedInteger maxMsg = new UnsignedInteger(this.maxMsgSize);
            map.put(new UnsignedInteger(5), maxMsg);
        }

        this.pinProtocols = getPinProtocols();
        // Null outside the client-PIN case, so key 6 appears only when a client PIN is advertised.
        if (this.pinProtocols != null) {
            Array pinsArray = new Array();
            for (BigInteger pin : this.pinProtocols) {
                pinsArray.add(new UnsignedInteger(pin));
            }
            map.put(new UnsignedInteger(6), pinsArray);
        }

        try {
            // The whole map is encoded as one CBOR data item. On CborException the trace is
            // printed and the method returns null.
            new CborEncoder(byteArrayOutputStream).encode(new CborBuilder().add(map).build());
            Logger.d(2, String.format("getInfo: generateResponse: response= %s", Converter.encodeToHexadecimal(byteArrayOutputStream.toByteArray())));
            return byteArrayOutputStream.toByteArray();
        } catch (CborException e) {
            e.printStackTrace();
        }

        return null;
    }

    private List<String> getVersions() {
        Logger.d(2, "getInfo: getVersions: ");
        List<String> versions = new ArrayList<>();
        versions.add(new String("FIDO_2_0"));
        return versions;
    }

    private List<String> getExtensions() {
        Logger.d(2, "getInfo: getExtensions: ");
        List<String> extensions = new ArrayList<>();
        extensions.add("hmac-secret");
        return extensions;
    }

    /**
     * rk and up are always true and plat is false. Exactly one of clientPin and uv is then added:
     * clientPin when isClientPin holds, otherwise uv set to true.
     */
    private HashMap<String, Boolean> getOptions() {
        Logger.d(2, "getInfo: getOptions: ");
        HashMap<String, Boolean> options = new HashMap<>();

        // resident key capabilities
        options.put("rk", true);

        // user presence capabilities
        options.put("up", true);

        // not a platform authenticator
        options.put("plat", false);

        if (isClientPin(securityKey)) {

            // make sure a client PIN row exists for this security key
            clientPinRepository.insertDefaultDataIfNotExist(securityKey.getSecurityKey().getId());

            // clientPin is true only when the stored row has a PIN. A key that qualifies but has
            // no PIN yet reports false, meaning a PIN is supported but not set.
            options.put("clientPin", clientPinRepository.get(securityKey.getSecurityKey().getId()).getPin() != null);
        } else {
            options.put("uv", true);
        }

        return options;
    }

    private BigInteger getMaxMsgSize() {
        Logger.d(2, "getInfo: getMaxMsgSize: ");
        return new BigInteger("2048");
    }

    private List<BigInteger> getPinProtocols() {
        Logger.d(2, "getInfo: getPinProtocols: ");

        if (isClientPin(securityKey)) {
            List<BigInteger> pinProtocols = new ArrayList<>();
            // Protocol version 1 is the only PIN protocol listed.
            pinProtocols.add(new BigInteger("1"));

            return pinProtocols;
        }

        return null;
    }

    /**
     * Reports whether the device has a secure lock screen, using the application context.
     */
    public boolean isUserVerificationApplicable() {
        Logger.d(2, "getInfo: isUserVerificationApplicable: ");
        return LockScreenUtils.isDeviceSecure(App.getAppContext());
    }

    /**
     * True only on the reader interface, for a key whose verification type is PIN, and when
     * exactly one security key exists in total. For example, with two keys stored the result is
     * false, so uv is advertised and key 6 is omitted.
     */
    private Boolean isClientPin(SecurityKeyDetails securityKey) {
        boolean clientPin = false;
        if (Constants.INTERFACE == Interfaces.READER && securityKey.getSecurityKeyConfig().getVerificationType() == SecurityKeyVerificationType.PIN) {
            long numOfAllSecurityKeys = securityKeyRepository.numOfSecurityKeys();

            if (numOfAllSecurityKeys == 1)
                clientPin = true;
        }

        return clientPin;
    }
}
