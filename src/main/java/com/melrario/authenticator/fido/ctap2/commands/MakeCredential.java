/*
 * Handles the CTAP2 make-credential command: it decodes the CBOR request map, picks a security
 * key, runs policy, license, Bluetooth and exclude-list checks, collects PIN, presence,
 * verification, proximity and location consent, creates a key pair through a key-chain or
 * remote-HSM provider, and answers with a "packed" attestation object. The steps form a chain in
 * which each method calls the next one directly or from a listener callback, so the order is fixed
 * by the calls themselves, not by a loop or a state table. Request fields, the chosen key, the
 * consent flags and the key-creation result live in instance fields that reset() clears at the
 * start of processCommand() and that later steps read. Rejections go through sendError, which also
 * cancels the consent UI and stops the proximity and location services. The success path persists
 * the RP, user and credential and then goes through sendResponse.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import co.nstant.in.cbor.CborBuilder;
import co.nstant.in.cbor.CborDecoder;
import co.nstant.in.cbor.CborEncoder;
import co.nstant.in.cbor.CborException;
import co.nstant.in.cbor.model.Array;
import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.MajorType;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.NegativeInteger;
import co.nstant.in.cbor.model.SimpleValue;
import co.nstant.in.cbor.model.SimpleValueType;
import co.nstant.in.cbor.model.UnicodeString;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.google.common.primitives.Bytes;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.FlavorConfig;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.cryptography.CryptoUtils;
import com.melrario.authenticator.cryptography.KeyStoreUtils;
import com.melrario.authenticator.data.ClientPinRepository;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.Fido2RpRepository;
import com.melrario.authenticator.data.Fido2UserRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.domain.SecurityKeyType;
import com.melrario.authenticator.domain.StorageLocation;
import com.melrario.authenticator.domain.UserLocation;
import com.melrario.authenticator.domain.WorkspaceType;
import com.melrario.authenticator.domain.gate.account.status.UpgradeResponseModel;
import com.melrario.authenticator.fido.Constants;
import com.melrario.authenticator.fido.Interfaces;
import com.melrario.authenticator.fido.PolicyChecker;
import com.melrario.authenticator.fido.ProcedureCancellationType;
import com.melrario.authenticator.fido.authorization.UpgradeImpl;
import com.melrario.authenticator.fido.authorization.UpgradeListener;
import com.melrario.authenticator.fido.commands.AttestationSpec;
import com.melrario.authenticator.fido.commands.CommandsUtils;
import com.melrario.authenticator.fido.consent.CacheManager;
import com.melrario.authenticator.fido.consent.ProximityListener;
import com.melrario.authenticator.fido.consent.UpListener;
import com.melrario.authenticator.fido.consent.UserConsentType;
import com.melrario.authenticator.fido.consent.UserLocationListener;
import com.melrario.authenticator.fido.consent.UserProximityService;
import com.melrario.authenticator.fido.consent.UvListener;
import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapCommand;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialDescriptor;
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialParameter;
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialRpEntity;
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialUserEntity;
import com.melrario.authenticator.fido.ctap2.encryption.provider.KeyChainEncryptionProvider;
import com.melrario.authenticator.fido.ctap2.encryption.provider.RemoteHSMEncryptionProvider;
import com.melrario.authenticator.fido.ctap2.encryption.provider.createkey.CredentialEncryptionModel;
import com.melrario.authenticator.fido.ctap2.encryption.provider.createkey.EncryptionProviderCallBack;
import com.melrario.authenticator.fido.ctap2.enumerations.OptionParameter;
import com.melrario.authenticator.fido.ctap2.parameters.ExcludeListProvider;
import com.melrario.authenticator.fido.ctap2.parameters.ExtensionsProvider;
import com.melrario.authenticator.fido.ctap2.parameters.OptionsProvider;
import com.melrario.authenticator.fido.ctap2.parameters.PubKeyCredParamsProvider;
import com.melrario.authenticator.fido.interactor.FidoGeneration;
import com.melrario.authenticator.fido.interactor.FidoMessenger;
import com.melrario.authenticator.fido.interactor.log.FidoError;
import com.melrario.authenticator.fido.interactor.log.FidoInfo;
import com.melrario.authenticator.fido.model.fido2.Fido2Credential;
import com.melrario.authenticator.fido.model.fido2.Fido2Rp;
import com.melrario.authenticator.fido.model.fido2.Fido2User;
import com.melrario.authenticator.fido.model.type.CredentialType;
import com.melrario.authenticator.fido.sync_operation.CredentialPrivateKeyManager;
import com.melrario.authenticator.framework.network.CallException;
import com.melrario.authenticator.helper.Converter;
import com.melrario.authenticator.helper.LengthUtils;
import com.melrario.authenticator.httpFido.FidoRequestType;
import com.melrario.authenticator.httpFido.HttpFidoControlPoint;
import com.melrario.authenticator.location.LocationService;
import com.melrario.authenticator.lockscreen.LockScreenUtils;
import com.melrario.authenticator.model.ClientPinModel;
import com.melrario.authenticator.model.SecurityKeyDetails;
import com.melrario.authenticator.model.UpdateStatus;
import com.melrario.authenticator.model.api.PolicyResponse;
import com.melrario.authenticator.presentation.activation.SecurityKeyVerificationType;
import com.melrario.authenticator.securityKeyStatusUpdater.SecurityKeyStatusUpdater;
import com.melrario.authenticator.update.NotifyRepo;
import com.melrario.authenticator.update.UpdateHelper;
import com.melrario.authenticator.update.UpdateRepo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * Inherits requestPayload, state, responseCallback, userConsent, btInfo, securityKeyId and
 * isCanceled() from Command; this class supplies the step chain that starts at processCommand().
 */
public class MakeCredential extends Command {

    /**
     * The injected fields are filled by App.getInjector().inject(this) in the constructor, so they
     * are only usable after construction has finished.
     */
    @Inject
    public SecureSharedPreferences secureSharedPreferences;
    @Inject
    public Fido2CredentialRepository fido2CredentialRepository;
    @Inject
    public Fido2UserRepository fido2UserRepository;
    @Inject
    public ClientPinRepository clientPinRepository;
    @Inject
    public Fido2RpRepository fido2RpRepository;
    @Inject
    public SecurityKeyRepository securityKeyRepository;
    @Inject
    public SecurityKeyStatusUpdater securityKeyStatusUpdater;
    @Inject
    public PolicyChecker policyChecker;
    @Inject
    public CredentialPrivateKeyManager credentialPrivateKeyManager;

    /**
     * Android key store opened in prepareKeyStore; getAttStmt reads it later to load the
     * attestation key and sign, so prepareKeyStore must run before generateResponse.
     */
    private KeyStore keyStore = null;
    /**
     * Alias returned by the encryption provider; it is stored on the persisted Fido2Credential.
     */
    private String credentialKeyAlias = null;
    /**
     * Raw credential id from the encryption provider; it is written into authData with a 2-byte
     * length prefix and persisted as hex.
     */
    private byte[] mCredentialId = null;
    /**
     * Built lazily in getAttStmt; it stays null if building throws there.
     */
    private AttestationSpec mAttestationSpec;
    /**
     * Set by selectSecurityKey before checkPolicy; almost every later step dereferences it, so no
     * step after selection may run without it.
     */
    private SecurityKeyDetails securityKey;
    /**
     * Result of createKeys; supplies the public key for authData, the optional private key and the
     * credRandom value.
     */
    private CredentialEncryptionModel credentialEncryptionModel;
    private KeyStoreUtils keyStoreUtils;
    /**
     * Flag sources for getFlags: up and uv come from the PIN path or setUserConsentFlags, while at
     * and ed are set inside getAuthData just before the flag byte is computed.
     */
    private boolean up, uv, at, ed;
    /**
     * Only filled when the request carried a non-empty extensions map; persistCredential stores it
     * as hex when it is not null.
     */
    private byte[] credRandom;
    /**
     * Copied from the policy response; it stays false when the key skips the policy check, which
     * leaves location gathering off.
     */
    private boolean userLocationIsRequired = false;
    /**
     * Location used for key creation; null when none was cached or required.
     */
    private UserLocation userLocation = null;

    // Requested extensions
    private HashMap<String, Boolean> extensions;

    // MakeCredential Parameters
    private byte[] clientDataHash;
    /**
     * Parsed RP entity; rp.id drives the policy check, exclude-list matching, rpIdHash and RP
     * persistence.
     */
    private PublicKeyCredentialRpEntity rp;
    /**
     * Parsed user entity; user.id is stored and looked up as hex, in both uppercase and
     * Converter's own casing.
     */
    private PublicKeyCredentialUserEntity user;
    private List<PublicKeyCredentialParameter> pubKeyCredParams;
    private List<PublicKeyCredentialDescriptor> excludeList;
    private List<OptionParameter> options;
    /**
     * Stays null when key 8 is absent; checkPinAuth treats null, an empty array and a non-empty
     * array as three different cases.
     */
    private byte[] pinAuth; //optional
    /**
     * Only the value 1 leads to PIN verification in checkPinAuth.
     */
    private BigInteger pinProtocol; //optional

    // MakeCredential Response Parameters
    private String fmt;
    /**
     * Built by getAuthData and kept, because getAttStmt signs it together with clientDataHash.
     */
    private byte[] authData;
    /**
     * Attestation statement map put under response key 3.
     */
    private Map attStmt;

    /**
     * Injection happens here, so the repositories are ready before processCommand is called.
     */
    public MakeCredential() {
        App.getInjector().inject(this);
    }

    /**
     * ANSWERING fires responseCallback.onFinish and DONE fires onTerminate; PROCESSING and
     * UP_NEEDED only record the state. Each call with DONE fires onTerminate again, which is why
     * checkAttStmt checks the state before moving to DONE.
     */
    @Override
    public void goToState(State state) {
        this.state = state;
        if (state.equals(State.ANSWERING)) responseCallback.onFinish();
        else if (state.equals(State.DONE)) responseCallback.onTerminate();
    }

    /**
     * Order: the base class records the cancellation first, then the consent UI is closed,
     * services and cache are released, and DONE triggers onTerminate.
     */
    @Override
    public void cancel(ProcedureCancellationType cancellationType) {
        super.cancel(cancellationType);
        Logger.d(2, String.format("makeCredential: cancel: cancellationType= %s", cancellationType));
        userConsent.cancel(CtapCommand.AUTHENTICATOR_MAKE_CREDENTIAL, cancellationType);
        freeUpResources();
        goToState(State.DONE);
    }

    /**
     * Resources are released only after the base class has sent the data.
     */
    @Override
    protected void sendResponse(String securityKeyId, byte[] data) {
        super.sendResponse(securityKeyId, data);
        freeUpResources();
    }

    /**
     * Besides sending the error, it closes any open consent prompt as CANCELED_LOGICALLY and
     * releases resources, so the early-exit branches need no cleanup of their own.
     */
    @Override
    protected void sendError(CtapException ctapException) {
        super.sendError(ctapException);
        userConsent.cancel(CtapCommand.AUTHENTICATOR_MAKE_CREDENTIAL, ProcedureCancellationType.CANCELED_LOGICALLY);
        freeUpResources();
    }

    /**
     * Both services are stopped even if they were never started; clearing the cached location
     * keeps a location from one command out of the next.
     */
    private void freeUpResources() {
        Logger.d(2, "makeCredential: freeUpResources");
        stopProximityService();
        stopLocationService();
        clearCache();
    }

    /**
     * reset() runs before parsing so values from an earlier request cannot leak into this one;
     * open dialogs are dismissed before the new flow starts.
     */
    @Override
    public void processCommand() {
        super.processCommand();
        Logger.d(2, "makeCredential: processCommand: ");
        reset();

        NotifyRepo.getInstance().setNotifyType(NotifyRepo.NotifyType.DISMISS_DIALOGS);
        NotifyRepo.getInstance().notifyToShowDialog();
        extractCommandParameters();
    }

    /**
     * Clears every request, response and working field, including the consent flags, back to the
     * state a fresh instance has.
     */
    @Override
    protected void reset() {
        Logger.d(2, "makeCredential: reset: ");
        clientDataHash = null;
        rp = null;
        user = null;
        pubKeyCredParams = null;
        excludeList = null;
        extensions = null;
        options = null;
        pinAuth = null;
        pinProtocol = null;
        fmt = null;
        authData = null;
        attStmt = null;

        keyStoreUtils = null;
        keyStore = null;
        credentialKeyAlias = null;
        mCredentialId = null;
        mAttestationSpec = null;
        securityKey = null;
        credentialEncryptionModel = null;
        // A chained assignment that sets all four flags to false.
        up = uv = at = ed = false;
        credRandom = null;
        userLocationIsRequired = false;
        userLocation = null;
    }

    /**
     * Reads the CTAP2 request map keys 1 to 9. Only key 1 is checked for presence here; keys 2 to
     * 7 go to the entity and provider parsers, which receive null when a key is absent. A parsing
     * error sends an error and returns before prepareKeyStore, so the chain stops here.
     */
    @Override
    public void extractCommandParameters() {
        goToState(State.PROCESSING);
        Logger.d(2, "makeCredential: extractCommandParameters: ");
        // requestPayload holds the CBOR bytes of the request; it is decoded as a list of top-level
        // items.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(requestPayload);
        CborDecoder decoder = new CborDecoder(inputStream);
        try {
            // Each top-level item is processed in turn, so if several maps were sent, the later
            // map's values overwrite the earlier ones.
            List<DataItem> list = decoder.decode();
            for (DataItem item : list) {
                // Request-specific parameters
                if (!(item instanceof Map)) {
                    throw new CtapException("MakeCredential request is not from type MAP.",
                            CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
                }
                // Lookups use new UnsignedInteger keys, which match the decoded keys by value
                // through the CBOR library's equals.
                DataItem clientDataHash = ((Map) item).get(new UnsignedInteger(1));
                if (clientDataHash == null) {
                    throw new CtapException("MakeCredential request with 'clientDataHash' parameter is missing.",
                            CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
                } else {
                    if (!clientDataHash.getMajorType().equals(MajorType.BYTE_STRING)) {
                        throw new CtapException("MakeCredential request with 'clientDataHash' is not from type BYTE_STRING.",
                                CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
                    } else this.clientDataHash = ((ByteString) clientDataHash).getBytes();
                }

                // RP-specific parameters
                DataItem rp = ((Map) item).get(new UnsignedInteger(2));
                // The rp and user parsers receive the raw item, possibly null, and apply their own
                // type rules.
                this.rp = new PublicKeyCredentialRpEntity().fromCborData(rp);

                // User-specific parameters
                DataItem user = ((Map) item).get(new UnsignedInteger(3));
                this.user = new PublicKeyCredentialUserEntity().fromCborData(user);

                // Credential-specific parameters
                this.pubKeyCredParams = PubKeyCredParamsProvider.fromCborData(((Map) item).get(new UnsignedInteger(4)));
                this.excludeList = ExcludeListProvider.fromCborData(((Map) item).get(new UnsignedInteger(5)));

                // Registration extensions
                this.extensions = ExtensionsProvider.fromCborData(((Map) item).get(new UnsignedInteger(6)));

                // Options & Commands
                this.options = OptionsProvider.fromRegistrationCborData(((Map) item).get(new UnsignedInteger(7)));
                // Optional key 8: when present it must be a byte string, and an empty byte string
                // is kept as an empty array for checkPinAuth.
                DataItem pinAuth = ((Map) item).get(new UnsignedInteger(8));
                if (pinAuth != null) {
                    if (!pinAuth.getMajorType().equals(MajorType.BYTE_STRING)) {
                        throw new CtapException("MakeCredential request with 'pinAuth' parameter is not from type BYTE_STRING.",
                                CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
                    } else this.pinAuth = ((ByteString) pinAuth).getBytes();
                }
                // Optional key 9 must be an unsigned integer and is stored as a BigInteger.
                DataItem pinProtocol = ((Map) item).get(new UnsignedInteger(9));
                if (pinProtocol != null) {
                    if (!pinProtocol.getMajorType().equals(MajorType.UNSIGNED_INTEGER)) {
                        throw new CtapException("MakeCredential request with 'pinProtocol' parameter is not from type UNSIGNED_INTEGER.",
                                CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
                    } else this.pinProtocol = ((UnsignedInteger) pinProtocol).getValue();
                }
            }
        } catch (CborException e) {
            // CBOR decoding errors map to CTAP2_ERR_INVALID_CBOR, while CtapExceptions thrown
            // above keep their own status.
            sendError(new CtapException(e.getMessage(), CtapStatus.CTAP2_ERR_INVALID_CBOR));
            return;
        } catch (CtapException e) {
            sendError(e);
            return;
        }

        // Reached only when parsing succeeded.
        prepareKeyStore();
    }

    /**
     * Opens the Android key store; any failure to open it ends the command with
     * CTAP2_ERR_NOT_ALLOWED before any key is selected.
     */
    @Override
    protected void prepareKeyStore() {
        goToState(State.PROCESSING);
        Logger.d(2, "makeCredential: prepareKeyStore: ");

        keyStoreUtils = new KeyStoreUtils();
        try {
            keyStore = keyStoreUtils.createAndroidKeyStore();
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            sendError(new CtapException(e.getMessage(), CtapStatus.CTAP2_ERR_NOT_ALLOWED));
            return;
        }
        // Drops any cached location before the consent steps, so checkUserLocation only uses a
        // location stored after this point.
        clearCache();
        selectSecurityKey();
    }

    private void clearCache() {
        Logger.d(2, "makeCredential: clearCache:");
        CacheManager.INSTANCE.setUserLocation(null);
    }

    /**
     * Picks the key in one of four ways: none on the device ends with an error; auto enrollment
     * uses Constants.CURRENT_KEY_ID; credential-provider or local-OBR requests use the inherited
     * securityKeyId; several keys prompt the user; one key is taken directly. Each path stamps the
     * key's used-at time and then calls checkPolicy.
     */
    public void selectSecurityKey() {
        Logger.d(2, "makeCredential: selectSecurityKey:");
        // A cancelled command stops here without sending anything, because cancel() has already
        // finished the command.
        if (isCanceled()) return;
        goToState(State.PROCESSING);

        // Check if any SK exist on device.
        if (!securityKeyRepository.existSecurityKey()) {
            Logger.d(2, "makeCredential: selectSecurityKey: no security key exist. abort.");
            // With no security key at all the command ends with VANCOKEY_ERR_USER_NOT_AUTHORIZED.
            sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
        } else {
            // Check if it's an auto enrolment command. If so, select correct SK!
            if (Constants.IS_AUTO_ENROLLMENT_REQUEST) {
                Logger.d(2, "makeCredential: selectSecurityKey: auto enrollment request.");
                SecurityKeyDetails securityKey = null;
                try {
                    // get() blocks the calling thread until the repository future completes.
                    securityKey = securityKeyRepository.getAsyncDetailsJava(Constants.CURRENT_KEY_ID).get();
                    this.securityKey = securityKey;
                    // The used-at timestamp is written before the policy check, so it is updated
                    // even if a later step rejects the request.
                    securityKeyRepository.updateUsedAt(this.securityKey.getSecurityKey().getId(), System.currentTimeMillis());
                    checkPolicy();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                }
            } else {
                // Check if it's credential provider/local obr command. If so, select correct SK!
                if (Constants.INTERFACE == Interfaces.CREDENTIAL_PROVIDER ||
                        (Constants.INTERFACE == Interfaces.PAIRING_TOOL && HttpFidoControlPoint.getInstance().requestType == FidoRequestType.LOCAL_OBR)) {
                    Logger.d(2, "makeCredential: selectSecurityKey: credential provider or local obr request.");
                    SecurityKeyDetails securityKey = null;
                    try {
                        // Uses the securityKeyId inherited from Command, which the caller of this
                        // command supplies for these interfaces.
                        securityKey = securityKeyRepository.getAsyncDetailsJava(securityKeyId).get();
                        this.securityKey = securityKey;
                        securityKeyRepository.updateUsedAt(this.securityKey.getSecurityKey().getId(), System.currentTimeMillis());
                        checkPolicy();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                        sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                    }
                } else {
                    // Check if there are other SKs.
                    // if so, let them to choose one
                    if (securityKeyRepository.existMultipleSecurityKeys()) {
                        Logger.d(2, "makeCredential: selectSecurityKey: multiple security keys exist.");
                        // UP_NEEDED is set while the selection dialog is open, and the callback
                        // resumes the chain.
                        goToState(State.UP_NEEDED);
                        userConsent.selectSecurityKey(rp.getLabel(), user.getLabel(), selectedSecurityKeyId -> {
                            // A null selection means the user chose nothing, which ends the
                            // command with CTAP1_ERR_OTHER.
                            if (selectedSecurityKeyId != null) {
                                SecurityKeyDetails securityKey = null;
                                try {
                                    securityKey = securityKeyRepository.getAsyncDetailsJava(selectedSecurityKeyId).get();
                                    MakeCredential.this.securityKey = securityKey;
                                    securityKeyRepository.updateUsedAt(MakeCredential.this.securityKey.getSecurityKey().getId(), System.currentTimeMillis());
                                    checkPolicy();
                                } catch (ExecutionException | InterruptedException e) {
                                    e.printStackTrace();
                                    sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                                }
                            } else {
                                sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                            }
                        });
                    } else {
                        // Since there is only one security key, continue.
                        Logger.d(2, "makeCredential: selectSecurityKey: one security key exist.");
                        try {
                            // Reached only after existSecurityKey() was true and
                            // existMultipleSecurityKeys() was false, so the first entry is taken
                            // as the only key.
                            SecurityKeyDetails securityKey = securityKeyRepository.getAllDetailsAsyncJava().get().get(0);
                            this.securityKey = securityKey;
                            securityKeyRepository.updateUsedAt(this.securityKey.getSecurityKey().getId(), System.currentTimeMillis());
                            checkPolicy();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the server policy check only when the key asks for it. userLocationIsRequired is stored
     * before the accept decision so later steps can see it. A response is rejected only when
     * location is not required and the action is 0; for example, isLocationRequired=false with
     * action=0 shows the policy error, while isLocationRequired=true with any action continues.
     */
    private void checkPolicy() {
        Logger.d(2, "makeCredential: checkPolicy: ");
        goToState(State.PROCESSING);

        if (securityKey.getShouldCheckPolicy()) {
            policyChecker.check(securityKey.getSecurityKey().getToken(), rp.id, new PolicyChecker.PolicyCheckerCallback() {
                @Override
                public void onResponse(PolicyResponse response) {
                    Logger.d(2, "makeCredential: checkPolicy: onResponse : " + response);
                    // policyChecked() is called on every response, whether accepted or rejected.
                    userConsent.policyChecked();
                    userLocationIsRequired = response.isLocationRequired();
                    if (!response.isLocationRequired() && response.getAction() == 0) {
                        userConsent.policyError(response.getTitle(), response.getMessage());
                        sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));

                    } else {
                        updateSecurityKeyStatus();
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A CancellationException is only logged; no error is sent, so the chain stops
                    // without a reply from this method.
                    if (e instanceof CancellationException) {
                        Logger.e(2, "makeCredential: checkPolicy: canceled");
                    } else {
                        Logger.e(2, "makeCredential: checkPolicy: onError : " + e.getMessage());
                        userConsent.policyChecked();
                        sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));

                        // Host and socket failures are reported as INTERNET_NOT_AVAILABLE; all
                        // other errors are reported as REGISTRATION_FAILED.
                        if (e instanceof UnknownHostException || e instanceof SocketException) {
                            FidoMessenger.getInstance().dispatchMessage(
                                    FidoError.INTERNET_NOT_AVAILABLE,
                                    FidoGeneration.FIDO_2_0,
                                    null
                            );
                        } else {
                            FidoMessenger.getInstance().dispatchMessage(
                                    FidoError.REGISTRATION_FAILED,
                                    FidoGeneration.FIDO_2_0,
                                    null
                            );
                        }
                    }
                }
            });
        } else {
            // Without a policy check the UI is still told the policy step is done, and
            // userLocationIsRequired keeps its reset value of false.
            userConsent.policyChecked();
            updateSecurityKeyStatus();
        }
    }

    /**
     * The status update's callback only records the update link and version in UpdateRepo;
     * checkNeedToUpgrade runs straight after and does not wait for that callback.
     */
    public void updateSecurityKeyStatus() {
        Logger.d(2, "makeCredential: updateSecurityKeyStatus: ");
        goToState(State.PROCESSING);

        securityKeyStatusUpdater.update(securityKey.getSecurityKey().getId(), updateInfo -> {
            UpdateRepo.getInstance()
                    .setUpdateStatus(UpdateStatus.UPDATE_REQUIRED)
                    .setUpdateUrl(updateInfo.getLink())
                    .setUpdateVersion(updateInfo.getLatestVersion());
            // The callback is a Kotlin lambda that returns Unit, so Java has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });

        checkNeedToUpgrade();
    }

    /**
     * Outside auto enrollment, a key flagged for a license upgrade is rejected. The error is sent
     * first and the upgrade prompt is shown after it.
     */
    private void checkNeedToUpgrade() {
        Logger.d(2, "makeCredential: checkNeedToUpgrade: ");
        goToState(State.PROCESSING);

        if (!Constants.IS_AUTO_ENROLLMENT_REQUEST && securityKey.getSecurityKey().getShouldUpgradeLicense()) {
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            userConsent.needToUpgrade(this.securityKey.getSecurityKey().getId());
        } else {
            checkBluetoothAvailabilityOnPC();
        }
    }

    /**
     * Rejects only when all five conditions hold: the pairing tool is in use, btInfo is null or
     * empty, proximity is required, the workspace is BUSINESS, and the request is not an auto
     * enrollment.
     */
    private void checkBluetoothAvailabilityOnPC() {
        Logger.d(2, "makeCredential: checkBluetoothAvailabilityOnPC: ");
        goToState(State.PROCESSING);

        if (Constants.INTERFACE == Interfaces.PAIRING_TOOL &&
                (btInfo == null || btInfo.isEmpty()) &&
                securityKey.getSecurityKeyConfig().isProximityNeeded() &&
                securityKey.getSecurityKeyWorkspace().getType() == WorkspaceType.BUSINESS &&
                !Constants.IS_AUTO_ENROLLMENT_REQUEST) {
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            userConsent.bluetoothIsNotAvailableOnPC();
        } else checkExcludeList();
    }

    /**
     * Each excluded descriptor id is looked up as uppercase hex first, then in Converter's own
     * casing. A stored credential counts only if its RP id equals rp.id. The first match prompts
     * the user, sends CTAP2_ERR_CREDENTIAL_EXCLUDED and returns, so the chain stops. An empty list
     * runs the loop zero times and goes on like a null one.
     */
    private void checkExcludeList() {
        Logger.d(2, "makeCredential: checkExcludeList: ");
        goToState(State.PROCESSING);

        if (excludeList != null) { // skip if excludeList is null or is empty.
            Logger.d(2, "makeCredential: excludeList is not null.");
            for (PublicKeyCredentialDescriptor desc : excludeList) {
                Fido2Credential fido2Credential = null;
                try {
                    // A failed lookup is only logged and leaves fido2Credential null, which leads
                    // to the second lookup.
                    fido2Credential = fido2CredentialRepository.getAsyncJava(Converter.encodeToHexadecimal(desc.id).toUpperCase()).get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                if (fido2Credential == null) {
                    try {
                        fido2Credential = fido2CredentialRepository.getAsyncJava(Converter.encodeToHexadecimal(desc.id)).get();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (fido2Credential != null) {
                    // A stored credential with the same id but a different RP id does not block
                    // registration.
                    if (fido2Credential.getRpId().equals(rp.id)) {
                        // The user is only prompted when user verification is possible on the
                        // device; otherwise the error and a not-secure notice are sent instead.
                        if (!userConsent.isUserVerificationApplicable()) {
                            sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_VERIFICATION_NOT_APPLICABLE));
                            userConsent.deviceIsNotSecure();
                        } else {
                            goToState(State.UP_NEEDED);
                            // For pairing tool and hybrid transport, any presence answer, verified
                            // or not, gives CTAP2_ERR_CREDENTIAL_EXCLUDED, while a denial gives
                            // CTAP1_ERR_OTHER.
                            if (Constants.INTERFACE == Interfaces.PAIRING_TOOL || Constants.INTERFACE == Interfaces.HYBRID_TRANSPORT) {
                                userConsent.userPresence(securityKey.getSecurityKeyConfig().getName(), UserConsentType.FIDO2_REGISTRATION, rp.getLabel(), user.getLabel(), new UpListener() {
                                    @Override
                                    public void onUserPresent(boolean verified) {
                                        sendError(new CtapException(CtapStatus.CTAP2_ERR_CREDENTIAL_EXCLUDED));
                                    }

                                    @Override
                                    public void onUserDenied() {
                                        sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                                    }
                                });
                            } else {
                                // The reader interface asks for verification before reporting the
                                // exclusion; other interfaces report it at once with no prompt.
                                if (Constants.INTERFACE == Interfaces.READER) {
                                    userConsent.userVerification(UserConsentType.FIDO2_REGISTRATION, rp.getLabel(), user.getLabel(), new UvListener() {
                                        @Override
                                        public void onUserVerified() {
                                            sendError(new CtapException(CtapStatus.CTAP2_ERR_CREDENTIAL_EXCLUDED));
                                        }

                                        @Override
                                        public void onUserDenied() {
                                            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                                        }
                                    });
                                } else sendError(new CtapException(CtapStatus.CTAP2_ERR_CREDENTIAL_EXCLUDED));
                            }
                        }
                        // Stops the loop and the chain after the first matching excluded
                        // credential.
                        return;
                    }
                }
            }
        }
        checkPubKeyCredParams();
    }

    /**
     * Only logs and sets PROCESSING; the parsed pubKeyCredParams are only checked for null later,
     * in generateResponse.
     */
    private void checkPubKeyCredParams() {
        Logger.d(2, "makeCredential: checkPubKeyCredParams: ");
        goToState(State.PROCESSING);

        checkOptions();
    }

    /**
     * Only logs and sets PROCESSING; the options list is read later by the PIN path,
     * setUserConsentFlags and generateResponse.
     */
    private void checkOptions() {
        Logger.d(2, "makeCredential: checkOptions: ");
        goToState(State.PROCESSING);

        checkPinAuth();
    }

    /**
     * Auto enrollment skips PIN handling. Otherwise: pinAuth without client-PIN mode gives
     * CTAP1_ERR_OTHER; an empty pinAuth gives PIN_NOT_SET or PIN_INVALID; pinAuth with protocol 1
     * is verified; no pinAuth in client-PIN mode gives PIN_REQUIRED; pinAuth with any other or
     * missing protocol gives PIN_AUTH_INVALID; and no pinAuth outside client-PIN mode goes on to
     * checkDisplay.
     */
    private void checkPinAuth() {
        Logger.d(2, "makeCredential: checkPinAuth: ");
        if (isCanceled()) return;
        goToState(State.PROCESSING);


        if (Constants.IS_AUTO_ENROLLMENT_REQUEST) {
            checkDisplay();
        } else {
            if (pinAuth != null && !isClientPin(securityKey)) {
                Logger.d(2, "makeCredential: checkPinAuth: attempt to makeCredentials using clientPin on a device that doesn't support ClientPin");
                sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                return;
            }
            // Looked up by key id; it may be null when no PIN was ever set for this key.
            ClientPinModel clientPinModel = clientPinRepository.get(securityKey.getSecurityKey().getId());

            // An empty pinAuth asks whether a PIN exists: no stored model or no PIN gives
            // PIN_NOT_SET, and a stored PIN gives PIN_INVALID.
            if (pinAuth != null && pinAuth.length == 0) {
                if (clientPinModel == null || clientPinModel.getPin() == null)
                    sendError(new CtapException(CtapStatus.CTAP2_ERR_PIN_NOT_SET));
                else sendError(new CtapException(CtapStatus.CTAP2_ERR_PIN_INVALID));
            } else if (pinAuth != null && pinProtocol != null && pinProtocol.intValue() == 1) {
                // The expected value is computed from the stored PIN token, or null when there is
                // no model, together with clientDataHash, and is then compared byte by byte with
                // pinAuth.
                byte[] saltAuth = AuthenticatorExtensionProcessor.getInstance().calcSaltAuth(clientPinModel != null ? clientPinModel.getPinToken() : null, clientDataHash);
                if (Arrays.equals(saltAuth, pinAuth)) {
                    // A matching pinAuth counts as user verification. checkUserLocation skips
                    // setUserConsentFlags in client-PIN mode, so these up and uv values are the
                    // ones that reach getFlags.
                    uv = true;
                    up = options.contains(OptionParameter.UP);
                    if (Constants.INTERFACE == Interfaces.PAIRING_TOOL && securityKey.getSecurityKeyConfig().isProximityNeeded()) {
                        startProximityService();
                        checkUserProximity();
                    } else {
                        // Key status gates the rest of the flow: ACTIVE continues, UNLICENSED
                        // shows the expired-license notice, and any other status reports
                        // ERROR_USER_NOT_AUTHORIZED with the workspace name, or its id when the
                        // name is null.
                        switch (securityKey.getSecurityKey().getStatus()) {
                            case ACTIVE: {
                                startLocationService();
                                checkUserLocation();
                                break;
                            }
                            case UNLICENSED: {
                                userConsent.licenseExpired(this.securityKey.getSecurityKey().getId());
                                sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                                break;
                            }
                            default: {
                                FidoMessenger.getInstance().dispatchMessage(
                                        FidoError.ERROR_USER_NOT_AUTHORIZED,
                                        FidoGeneration.FIDO_2_0,
                                        getAccountInfo(
                                                securityKey.getSecurityKeyWorkspace().getName(),
                                                securityKey.getSecurityKeyWorkspace().getId())
                                );

                                sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                                break;
                            }
                        }
                    }
                } else sendError(new CtapException(CtapStatus.CTAP2_ERR_PIN_AUTH_INVALID));
            } else if (pinAuth == null && isClientPin(securityKey)) {
                sendError(new CtapException(CtapStatus.CTAP2_ERR_PIN_REQUIRED));
            } else {
                // Reached with either no pinAuth outside client-PIN mode, which continues to
                // checkDisplay, or pinAuth with a protocol other than 1, which gives
                // PIN_AUTH_INVALID.
                if (pinAuth != null)
                    sendError(new CtapException(CtapStatus.CTAP2_ERR_PIN_AUTH_INVALID));
                else checkDisplay();
            }
        }
    }

    /**
     * Chooses how consent is gathered. Auto enrollment is silent; pairing-tool local OBR is silent
     * when the key is ACTIVE; otherwise user verification must be possible. Pairing tool and
     * hybrid ask for presence; other interfaces go straight to location when the key needs no
     * verification and the device is unlocked, and to verification in every other case.
     */
    private void checkDisplay() {
        Logger.d(2, "makeCredential: checkDisplay: ");
        if (isCanceled()) return;
        goToState(State.PROCESSING);
        if (Constants.IS_AUTO_ENROLLMENT_REQUEST) goSilent();
        else if (Constants.INTERFACE == Interfaces.PAIRING_TOOL && HttpFidoControlPoint.getInstance().requestType == FidoRequestType.LOCAL_OBR) {
            switch (securityKey.getSecurityKey().getStatus()) {
                case ACTIVE: {
                    goSilent();
                    break;
                }
                case UNLICENSED: {
                    userConsent.licenseExpired(this.securityKey.getSecurityKey().getId());
                    sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                    break;
                }
                default: {
                    FidoMessenger.getInstance().dispatchMessage(
                            FidoError.ERROR_USER_NOT_AUTHORIZED,
                            FidoGeneration.FIDO_2_0,
                            getAccountInfo(
                                    securityKey.getSecurityKeyWorkspace().getName(),
                                    securityKey.getSecurityKeyWorkspace().getId())
                    );

                    sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                    break;
                }
            }
        } else {
            if (!userConsent.isUserVerificationApplicable()) {
                sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_VERIFICATION_NOT_APPLICABLE));
                userConsent.deviceIsNotSecure();
            } else {
                if (Constants.INTERFACE == Interfaces.PAIRING_TOOL || Constants.INTERFACE == Interfaces.HYBRID_TRANSPORT) {
                    checkUserPresence();
                } else {
                    // For example, a NO_VERIFICATION key on an unlocked phone skips the prompt,
                    // but the same key on a locked phone still goes through checkUserVerification.
                    if (securityKey.getSecurityKeyConfig().getVerificationType() == SecurityKeyVerificationType.NO_VERIFICATION && !LockScreenUtils.isDeviceLocked(App.getAppContext()))
                        checkUserLocation();
                    else checkUserVerification();
                }
            }
        }
    }

    /**
     * Shows the presence prompt with the key, RP and user labels and resumes in the listener; a
     * denial ends with CTAP1_ERR_OTHER.
     */
    private void checkUserPresence() {
        Logger.d(2, "makeCredential: checkUserPresence: ");
        if (isCanceled()) return;
        goToState(State.UP_NEEDED);
        userConsent.userPresence(securityKey.getSecurityKeyConfig().getName(), UserConsentType.FIDO2_REGISTRATION, rp.getLabel(), user.getLabel(), new UpListener() {
            @Override
            public void onUserPresent(boolean verified) {
                // An unverified presence leads to full verification unless the key needs no
                // verification and the device is unlocked. For example, verified=false with a
                // PIN-type key goes to checkUserVerification, while verified=false with
                // NO_VERIFICATION on an unlocked device goes on as if verified.
                if (!verified && (securityKey.getSecurityKeyConfig().getVerificationType() != SecurityKeyVerificationType.NO_VERIFICATION || LockScreenUtils.isDeviceLocked(App.getAppContext()))) {
                    if (Constants.INTERFACE == Interfaces.PAIRING_TOOL && securityKey.getSecurityKeyConfig().isProximityNeeded())
                        startProximityService();
                    startLocationService();
                    checkUserVerification();
                } else {
                    // A forced update blocks registration: the error is sent first, and 800 ms
                    // later the update is shown in the app if it is in the foreground, or as a
                    // notification if not.
                    if (secureSharedPreferences.getIsForceUpdate()) {
                        sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                        // The Handler posts the delayed update prompt on the main looper, whatever
                        // thread this listener runs on.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (App.Companion.isAppForegrounded())
                                UpdateRepo.getInstance().notifyToUpdate();
                            else
                                UpdateHelper.showUpdateNotification(UpdateStatus.UPDATE_REQUIRED);
                        }, 800);
                    } else {
                        switch (securityKey.getSecurityKey().getStatus()) {
                            case ACTIVE: {
                                // Pairing tool with proximity required goes through the proximity
                                // check before location; every other case goes straight to
                                // location.
                                if (Constants.INTERFACE == Interfaces.PAIRING_TOOL && securityKey.getSecurityKeyConfig().isProximityNeeded()) {
                                    startProximityService();
                                    startLocationService();
                                    checkUserProximity();
                                } else {
                                    checkUserLocation();
                                }
                                break;
                            }
                            case UNLICENSED: {
                                userConsent.licenseExpired(securityKey.getSecurityKey().getId());
                                sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                                break;
                            }
                            default: {
                                FidoMessenger.getInstance().dispatchMessage(
                                        FidoError.ERROR_USER_NOT_AUTHORIZED,
                                        FidoGeneration.FIDO_2_0,
                                        getAccountInfo(
                                                securityKey.getSecurityKeyWorkspace().getName(),
                                                securityKey.getSecurityKeyWorkspace().getId())
                                );

                                sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onUserDenied() {
                sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            }
        });
    }

    /**
     * Applies the same forced-update and key-status rules as checkUserPresence, then asks for
     * verification. After verification, the pairing tool with proximity required goes to
     * checkUserProximity, and everything else goes to checkUserLocation.
     */
    private void checkUserVerification() {
        Logger.d(2, "makeCredential: checkUserVerification: ");
        if (isCanceled()) return;
        goToState(State.UP_NEEDED);

        if (secureSharedPreferences.getIsForceUpdate()) {
            sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (App.Companion.isAppForegrounded())
                    UpdateRepo.getInstance().notifyToUpdate();
                else
                    UpdateHelper.showUpdateNotification(UpdateStatus.UPDATE_REQUIRED);
            }, 800);
        } else {
            switch (securityKey.getSecurityKey().getStatus()) {
                case ACTIVE: {
                    // The prompt needs both labels; if rp or user is missing, the command ends
                    // with CTAP1_ERR_OTHER.
                    if (rp != null && user != null) {
                        userConsent.userVerification(UserConsentType.FIDO2_REGISTRATION, rp.getLabel(), user.getLabel(), new UvListener() {
                            @Override
                            public void onUserVerified() {
                                Logger.d(2, "makeCredential: checkUserVerification: verified");
                                if (securityKey.getSecurityKeyConfig().isProximityNeeded() && Constants.INTERFACE == Interfaces.PAIRING_TOOL)
                                    checkUserProximity();
                                else checkUserLocation();
                            }

                            @Override
                            public void onUserDenied() {
                                sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                            }
                        });
                    } else {
                        Logger.d(2, "makeCredential: checkUserVerification: rp or user null.");
                        sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                    }
                    break;
                }
                case UNLICENSED: {
                    userConsent.licenseExpired(securityKey.getSecurityKey().getId());
                    sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                    break;
                }
                default: {
                    FidoMessenger.getInstance().dispatchMessage(
                            FidoError.ERROR_USER_NOT_AUTHORIZED,
                            FidoGeneration.FIDO_2_0,
                            getAccountInfo(
                                    securityKey.getSecurityKeyWorkspace().getName(),
                                    securityKey.getSecurityKeyWorkspace().getId())

                    );

                    sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                    break;
                }
            }
        }
    }

    /**
     * Waits for the proximity service to find the paired device, then checks the key status again
     * before moving on to location.
     */
    private void checkUserProximity() {
        goToState(State.UP_NEEDED);
        Logger.d(2, "makeCredential: checkUserProximity: ");
        userConsent.userProximity(UserConsentType.FIDO2_REGISTRATION, rp.getLabel(), this.user.getLabel(), securityKey.getSecurityKey().getId(), new ProximityListener() {
            @Override
            public void onDeviceFound() {
                switch (securityKey.getSecurityKey().getStatus()) {
                    case ACTIVE: {
                        checkUserLocation();
                        break;
                    }
                    case UNLICENSED: {
                        userConsent.licenseExpired(securityKey.getSecurityKey().getId());
                        sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                        break;
                    }
                    default: {
                        FidoMessenger.getInstance().dispatchMessage(
                                FidoError.ERROR_USER_NOT_AUTHORIZED,
                                FidoGeneration.FIDO_2_0,
                                getAccountInfo(
                                        securityKey.getSecurityKeyWorkspace().getName(),
                                        securityKey.getSecurityKeyWorkspace().getId())
                        );

                        sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                        break;
                    }
                }
            }

            @Override
            public void onUserDenied() {
                sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            }
        });
    }

    /**
     * Takes the location from the cache if one is there, asks the user when policy requires a
     * location, and uses none otherwise. In each case the consent flags come from the options
     * unless client-PIN mode is on, and the chain continues with key creation.
     */
    private void checkUserLocation() {
        goToState(State.UP_NEEDED);
        Logger.d(2, "makeCredential: checkUserLocation: ");
        // A value here can only come from outside this command after prepareKeyStore cleared the
        // cache, for example from the location service started earlier.
        UserLocation cachedLocation = CacheManager.INSTANCE.getUserLocation();
        if (cachedLocation != null) {
            Logger.d(2, "makeCredential: checkUserLocation: cached location is present");
            this.userLocation = new UserLocation(
                    cachedLocation.getLat(),
                    cachedLocation.getLng()
            );
            // The cached location is consumed, so a later command cannot reuse it.
            CacheManager.INSTANCE.setUserLocation(null);

            // In client-PIN mode, up and uv were already set from the PIN match in checkPinAuth
            // and must not be replaced here.
            if (!isClientPin(securityKey)) {
                setUserConsentFlags();
            }

            checkCredentialKeyPair();
        } else if (userLocationIsRequired) {
            userConsent.userLocation(UserConsentType.FIDO2_REGISTRATION, rp.getLabel(), user.getLabel(), new UserLocationListener() {
                @Override
                public void onUserLocationFound(double latitude, double longitude) {
                    Logger.d(2, "makeCredential: checkUserLocation: onUserLocationFound " + latitude + "," + longitude);
                    userLocation = new UserLocation(latitude, longitude);

                    if (!isClientPin(securityKey)) {
                        setUserConsentFlags();
                    }

                    checkCredentialKeyPair();
                }

                @Override
                public void onUserLocationNotFound() {
                    // When policy requires a location and none is found, the command ends with
                    // CTAP1_ERR_OTHER.
                    sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                }

            });
        } else {
            // No location is sent to the encryption provider in this case.
            userLocation = null;
            if (!isClientPin(securityKey)) {
                setUserConsentFlags();
            }
            checkCredentialKeyPair();
        }
    }

    /**
     * Flags come only from the request options. For example, options containing only UP give
     * up=true and uv=false, so getFlags sets bit 0 but not bit 2.
     */
    private void setUserConsentFlags() {
        Logger.d(2, "makeCredential: setUserConsentFlags: ");
        up = options.contains(OptionParameter.UP);
        uv = options.contains(OptionParameter.UV);
    }

    /**
     * Only logs, sets PROCESSING and calls createKey.
     */
    private void checkCredentialKeyPair() {
        Logger.d(2, "makeCredential: checkCredentialKeyPair: ");
        goToState(State.PROCESSING);

        createKey();
    }

    /**
     * Chooses the key-chain provider for ON_SMARTPHONE and the remote HSM provider for any other
     * storage location, then creates the key pair for this RP, user and location. On success it
     * stores the returned id, alias and model and goes on to build the response; on failure it
     * sends an error.
     */
    private void createKey() {
        Logger.d(2, "makeCredential: createKey: ");
        if (isCanceled()) return;
        goToState(State.PROCESSING);

        StorageLocation storageLocation = getStorageLocation(this.securityKey);
        // Keys live in the device key chain or in the remote HSM, depending on the storage location.
        (storageLocation == StorageLocation.ON_SMARTPHONE
                ? new KeyChainEncryptionProvider(fido2CredentialRepository)
                : new RemoteHSMEncryptionProvider(this.securityKey.getSecurityKey()))
                .createKeys(rp, user, userLocation, new EncryptionProviderCallBack() {
            @Override
            public void onResponse(CredentialEncryptionModel credentialEncryptionModel) {
                // The model is kept for getAuthData, which reads the public key, and for
                // persistCredential, which reads the private key.
                MakeCredential.this.credentialEncryptionModel = credentialEncryptionModel;
                // credRandom is copied only when the request asked for at least one extension.
                if (MakeCredential.this.extensions != null && MakeCredential.this.extensions.size() != 0)
                    MakeCredential.this.credRandom = credentialEncryptionModel.getCredRandom();
                mCredentialId = credentialEncryptionModel.getCredentialId();
                credentialKeyAlias = credentialEncryptionModel.getCredentialKeyAlias();
                checkRkOption();
            }

            @Override
            public void onFailed(Throwable error) {
                // The error is sent first. A CallException with HTTP 403 shows the policy title
                // and message from its JSON body and skips the REGISTRATION_FAILED message.
                sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                if (error instanceof CallException) {

                    if (((CallException) error).getResponseCode() == 403) {
                        userConsent.policyError(((CallException) error).getResponseBodyAsJsonObject().optString("title"), ((CallException) error).getResponseBodyAsJsonObject().optString("message"));
                        return;
                    }
                }


                FidoMessenger.getInstance().dispatchMessage(
                        FidoError.REGISTRATION_FAILED,
                        FidoGeneration.FIDO_2_0,
                        null
                );
            }

            // A network failure ends with VANCOKEY_ERR_USER_VERIFICATION_NOT_APPLICABLE and an
            // INTERNET_NOT_AVAILABLE message.
            @Override
            public void onNetworkError() {
                sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_VERIFICATION_NOT_APPLICABLE));
                FidoMessenger.getInstance().dispatchMessage(
                        FidoError.INTERNET_NOT_AVAILABLE,
                        FidoGeneration.FIDO_2_0,
                        null
                );

            }
        });
    }

    /**
     * The key's configured location wins unless the request is an auto enrollment or the config
     * says NOT_SPECIFIED; otherwise a PREMIUM license means ON_CLOUD_HSM and any other license
     * means ON_SMARTPHONE. createKey, persistCredential and prepareLocalLogItems each call this,
     * so they agree as long as securityKey does not change.
     */
    private StorageLocation getStorageLocation(SecurityKeyDetails securityKey) {
        if (!Constants.IS_AUTO_ENROLLMENT_REQUEST && securityKey.getSecurityKeyConfig().getStorageLocation() != StorageLocation.NOT_SPECIFIED) {
            return securityKey.getSecurityKeyConfig().getStorageLocation();
        }
        return securityKey.getSecurityKeyLicense().getType() == SecurityKeyType.PREMIUM ? StorageLocation.ON_CLOUD_HSM : StorageLocation.ON_SMARTPHONE;
    }

    /**
     * The rk option is applied later in generateResponse, where it picks resident or transient
     * storage.
     */
    private void checkRkOption() {
        Logger.d(2, "makeCredential: checkRkOption: ");
        goToState(State.PROCESSING);
        checkAttStmt();
    }

    private void checkAttStmt() {
        Logger.d(2, "makeCredential: checkAttStmt: ");
        goToState(State.PROCESSING);

        // A NullPointerException or IllegalStateException from building the response ends the flow
        // here with an error. Any other null result moves the command to DONE.
        byte[] response = null;
        try {
            response = generateResponse();
        } catch (NullPointerException | IllegalStateException np) {
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            return;
        }

        // The registration info message is sent before the response, and sendResponse then
        // releases resources.
        if (response != null) {
            FidoMessenger.getInstance().dispatchMessage(
                    FidoInfo.INFO_USER_REGISTERED,
                    FidoGeneration.FIDO_2_0,
                    rp.getLabel(),
                    user.getLabel()
            );

            sendResponse(securityKey.getSecurityKey().getId(), response);
        } else if (!state.equals(State.DONE)) goToState(State.DONE);
    }

    /**
     * Returns null when the command is cancelled, when clientDataHash, rp, user or
     * pubKeyCredParams is missing, or when encoding fails. authData has to be built before attStmt
     * because the attestation signature covers authData followed by clientDataHash. The credential
     * is persisted before the CBOR encode, so a CborException here returns null after the
     * credential is already stored.
     */
    @Override
    protected byte[] generateResponse() {
        Logger.d(2, "makeCredential: generateResponse: ");

        if (isCanceled()) return null;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Map map = new Map();

        // 0x01: fmt
        // 0x02: authData
        // 0x03: attStmt

        if (clientDataHash != null && (rp != null && user != null) && pubKeyCredParams != null) {
            // 0x01
            fmt = getFmt(); // packed
            // The fully qualified name is used for the CBOR string type.
            co.nstant.in.cbor.model.UnicodeString value0x01 = new co.nstant.in.cbor.model.UnicodeString(fmt);
            map.put(new UnsignedInteger(1), value0x01);

            // 0x02
            authData = getAuthData();
            // getAuthData always returns an array, so key 2 is always present when this line is
            // reached.
            if (authData != null) {
                ByteString value0x02 = new ByteString(authData);
                map.put(new UnsignedInteger(2), value0x02);
            }

            // 0x03
            attStmt = getAttStmt();
            // getAttStmt either returns a map or throws, and a throw is turned into
            // CTAP1_ERR_OTHER by checkAttStmt.
            if (attStmt != null) {
                map.put(new UnsignedInteger(3), attStmt);
            }

            // Persist credential
            persistCredential(options.contains(OptionParameter.RK) ? CredentialType.RESIDENT_CREDENTIAL : CredentialType.TRANSIENT_CREDENTIAL);

            // The map is wrapped by CborBuilder and encoded as a single top-level CBOR item.
            CborEncoder encoder = new CborEncoder(outputStream);
            try {
                encoder.encode(new CborBuilder().add(map).build());
                Logger.d(2, String.format("makeCredential: generateResponse: data= %s", Converter.encodeToHexadecimal(outputStream.toByteArray())));
                // Runs only after encoding succeeded and just before the bytes are returned.
                prepareLocalLogItems();
                return outputStream.toByteArray();
            } catch (CborException e) {
                e.printStackTrace();
            }
        } else
            Logger.e(2, "makeCredential: generateResponse: clientDataHash or rp or user or pubKeyCredParams is null. aborted.");
        return null;
    }

    /**
     * Only for keys stored on the phone: it records the new credential id as hex and sets two
     * global flags that govern the action log.
     */
    private void prepareLocalLogItems() {
        Logger.d(2, "makeCredential: prepareLocalLogItems: ");

        if (getStorageLocation(securityKey) == StorageLocation.ON_SMARTPHONE) {
            secureSharedPreferences.storeLastUsedLocalCredentialId(Converter.encodeToHexadecimal(mCredentialId));
            Constants.SHOULD_SEND_ACTION_LOG_TO_SERVER = true;
            Constants.ACTION_LOG_SHOULD_BE_VISIBLE_TO_USER = true;
        }
    }

    /**
     * Upserts the RP and the user, then replaces any credential already held for this RP, user id,
     * user name and security key, keeping its default-credential mark. It then stores the private
     * key when the server sent one, and handles the BASIC license limit. A failed credential
     * insert is rethrown so the command fails.
     */
    private void persistCredential(CredentialType credentialType) {
        Logger.d(2, String.format("makeCredential: prepareLocalLogItems: credentialType= %s", credentialType));
        // RP PART
        Fido2Rp fido2Rp = null;
        try {
            // A failed lookup is only logged and treated as "no RP stored", which leads to an
            // insert.
            fido2Rp = fido2RpRepository.getAsyncJava(rp.id).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        // The insert is joined so that fido2Rp.getId() is usable below; the update is not waited
        // for.
        if (fido2Rp == null) {
            fido2Rp = new Fido2Rp(rp.id, rp.name, rp.icon, null);
            fido2RpRepository.insertAsyncJava(fido2Rp).join();
        } else {
            fido2Rp.setName(rp.name);
            fido2Rp.setIcon(rp.icon);
            fido2RpRepository.updateAsyncJava(fido2Rp);
        }

        // USER PART
        Fido2User fido2User = null;
        try {
            // Users are matched on hex id and name, first with an uppercase id and then with
            // Converter's own casing.
            fido2User = fido2UserRepository.getAsyncJava(Converter.encodeToHexadecimal(user.id).toUpperCase(), user.name).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (fido2User == null) {
            try {
                fido2User = fido2UserRepository.getAsyncJava(Converter.encodeToHexadecimal(user.id), user.name).get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (fido2User == null) {
            // A new user is stored with the hex id in Converter's casing, without uppercasing.
            fido2User = new Fido2User(Converter.encodeToHexadecimal(user.id), user.name, user.displayName, user.icon);
            fido2UserRepository.insertAsyncJava(fido2User).join();
        } else {
            fido2User.setDisplayName(user.displayName);
            fido2User.setIcon(user.icon);
            fido2UserRepository.updateAsyncJava(fido2User);
        }

        // CREDENTIAL PART
        Fido2Credential fido2Credential = null;
        boolean defaultCredential = false;
        try {
            // Looks for an earlier credential of the same RP, user and key, using the same two id
            // casings as the user lookup.
            fido2Credential = fido2CredentialRepository.getByRpUserSecurityKeyAsyncJava(rp.id, Converter.encodeToHexadecimal(user.id).toUpperCase(), user.name, securityKey.getSecurityKey().getId()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (fido2Credential == null) {
            try {
                fido2Credential = fido2CredentialRepository.getByRpUserSecurityKeyAsyncJava(rp.id, Converter.encodeToHexadecimal(user.id), user.name, securityKey.getSecurityKey().getId()).get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (fido2Credential != null) {
            try {
                // The default mark is read before the delete so it can be moved to the new
                // credential.
                defaultCredential = fido2Credential.getId().equals(fido2Rp.getDefaultCredentialId());
                fido2CredentialRepository.deleteAsyncJava(fido2Credential).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long timestamp = System.currentTimeMillis();
        // The created and updated times are the same timestamp; the last argument records whether
        // the provider returned a private key.
        fido2Credential = new Fido2Credential(Converter.encodeToHexadecimal(mCredentialId), getStorageLocation(securityKey), credentialType, credentialKeyAlias, null, timestamp, timestamp, fido2Rp.getId(), fido2User.getId(), fido2User.getName(), securityKey.getSecurityKey().getId(), credentialEncryptionModel.getPrivateKey() != null);

        if (this.credRandom != null) {
            fido2Credential.setCredRandom(Converter.encodeToHexadecimal(this.credRandom));
        }

        try {
            // get() waits for the insert, so the default-credential update below refers to a
            // stored row.
            fido2CredentialRepository.insertAsyncJava(fido2Credential).get();
            if (defaultCredential)
                fido2RpRepository.setDefaultCredentialAsyncJava(fido2Rp.getId(), fido2Credential.getId(), true);
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping the failure in IllegalStateException lets checkAttStmt turn it into
            // CTAP1_ERR_OTHER.
            throw new IllegalStateException(e);
        }

        // The returned private key is handed to CredentialPrivateKeyManager only when the key also
        // has a server-side public key.
        if (credentialEncryptionModel.getPrivateKey() != null && securityKey.getSecurityKey().getServerSidePublicKey() != null) {
            credentialPrivateKeyManager.decryptAndStore(fido2Credential.getId(), credentialEncryptionModel.getPrivateKey(), securityKey.getSecurityKey().getServerSidePublicKey());
        }

        // On a BASIC license, more than one non-systemic credential triggers the upgrade: for
        // example, a count of 2 does and a count of 1 does not. With in-app purchase the key is
        // flagged, so checkNeedToUpgrade blocks its next registration; without it, a plan upgrade
        // is requested.
        if (securityKey.getSecurityKeyLicense().getType() == SecurityKeyType.BASIC && fido2CredentialRepository.numOfNonSystemicCredentials(securityKey.getSecurityKey().getId()) > 1) {
            if (FlavorConfig.INSTANCE.isInAppPurchaseImplemented()) {
                securityKey.getSecurityKey().setShouldUpgradeLicense(true);
                securityKeyRepository.updateAsyncJava(securityKey.getSecurityKey());
            } else {
                upgradeToStandard();
            }
        }
    }

    /**
     * Skips every prompt; the flags come from the request options alone.
     */
    private void goSilent() {
        Logger.d(2, "makeCredential: goSilent: ");
        setUserConsentFlags();
        checkCredentialKeyPair();
    }

    /**
     * Always "packed", which matches the alg, sig and x5c statement built by getAttStmt.
     */
    private String getFmt() {
        Logger.d(2, "makeCredential: getFmt: ");
        return "packed";
    }

    /**
     * Lays out authData as rpIdHash (32 bytes), flags (1), signCount (4), AAGUID (16), credential
     * id length (2), the credential id, the public key and the extension map. For example, a
     * 32-byte credential id, a P-byte key and no extensions give 55 + 32 + P bytes. at and ed are
     * set before Bytes.concat evaluates getFlags(), so the flag byte reflects them.
     */
    private byte[] getAuthData() {
        Logger.d(2, "makeCredential: getAuthData: ");
        // 1- rpIdHash (32bytes)
        byte[] rpIdHash = getRpIdHash();
        // 2- flags (1 byte)
        // 3- signCount (4 bytes)
        byte[] counter = getCounter();
        // attestedCredentialData
        // 4- AAGUI (16 bytes)
        byte[] aaguid = CommandsUtils.getAaguid();
        // 5- credentialIdLength (2 bytes)
        byte[] credentialIdLength = getLength(mCredentialId);
        // 6- credentialId (variable: L)
        // 7- credentialPublicKey (variable)
        byte[] publicKey = credentialEncryptionModel.getPublicKey();
        // A null public key leaves at false, and then Bytes.concat throws a NullPointerException,
        // which checkAttStmt reports as CTAP1_ERR_OTHER.
        if (publicKey != null && publicKey.length != 0)
            at = true;

        // extension
        byte[] extension = getExtensions();
        // An empty extension array leaves ed false and adds no bytes.
        if (extension != null && extension.length != 0)
            ed = true;


        return Bytes.concat(
                rpIdHash,                                               // 1- rpIdHash
                new byte[]{getFlags()},                                 // 2- flags (1 byte)
                counter,                                                // 3- signCount
                aaguid,                                                 // 4- AAGUI (16 bytes)
                credentialIdLength,                                     // 5- credentialIdLength (2 bytes)
                mCredentialId,                                         // 6- credentialId (variable: L)
                publicKey,                                              // 7- credentialPublicKey
                extension                                               // extension
        );
    }

    /**
     * Loads the attestation spec from "attestation.p12" in the key store, signs authData with
     * clientDataHash appended, and returns the alg, sig and x5c map. If building the spec throws,
     * mAttestationSpec stays null and the sign call below fails into the IllegalStateException
     * branch.
     */
    private Map getAttStmt() {
        Logger.d(2, "makeCredential: getAttStmt: ");
        try {
            mAttestationSpec = new AttestationSpec.Builder(keyStore).setAttestationKeyStoreName("attestation.p12").build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The signer gets the Base64 text of the concatenated bytes, encoded with
        // android.util.Base64.DEFAULT, which inserts line breaks, rather than the raw bytes.
        String strToSign = android.util.Base64.encodeToString(Bytes.concat(authData, clientDataHash), android.util.Base64.DEFAULT);
        byte[] sig = null;
        try {
            sig = keyStoreUtils.sign(strToSign, keyStore, mAttestationSpec.getAttestationKeyAlias());
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }

        // If the certificate cannot be encoded, x5c carries one empty byte string.
        byte[] certificate = new byte[0];
        try {
            certificate = mAttestationSpec.getAttestationCertificateData();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        Map map = new Map(); // attStmt
        map.put(new co.nstant.in.cbor.model.UnicodeString("alg"),                       // key1: alg
                new NegativeInteger(-7));                                                       // value
        map.put(new co.nstant.in.cbor.model.UnicodeString("sig"),                       // key2: sig
                new ByteString(sig));                                                           // value
        // x5c is an array holding the single attestation certificate.
        Array array = new Array();
        array.add(new ByteString(certificate));
        map.put(new co.nstant.in.cbor.model.UnicodeString("x5c"),                       // key3: x5c
                array);                                                                         // value

        return map;
    }

    /**
     * SHA-256 of the RP id string, which gives the 32-byte prefix of authData.
     */
    private byte[] getRpIdHash() {
        Logger.d(2, "makeCredential: getRpIdHash: ");
        return CryptoUtils.sha("SHA-256", rp.id);
    }

    /**
     * Bit 0 is UP, bit 2 is UV, bit 6 is AT and bit 7 is ED. For example, up, uv and at set with
     * ed clear give 0x45, and all four set give 0xC5.
     */
    private byte getFlags() {
        Logger.d(2, "makeCredential: getFlags: ");
        byte flags = 0x00; // xxxxxxxx
        // The compound |= narrows the int result back to byte, so setting bit 7 gives a negative
        // byte value.
        if (this.ed) flags |= (1 << 7);
        if (this.at) flags |= (1 << 6);
        if (this.uv) flags |= (1 << 2);
        if (this.up) flags |= (1);
        return flags;
    }

    private byte[] getCounter() {
        Logger.d(2, "makeCredential: getCounter: ");
        // The stored counter is cast to int, which keeps its low 32 bits, and written as 4 bytes.
        return LengthUtils.convertIntToBytes((int) this.securityKey.getSecurityKey().getCryptoCounter(), 4);
    }

    private byte[] getLength(byte[] bytes) {
        Logger.d(2, "makeCredential: getLength: ");
        // Writes the array length as a 2-byte field.
        return LengthUtils.convertIntToBytes(bytes.length, 2);
    }

    /**
     * Returns zero bytes when the request had no extensions or none are eligible. Otherwise it
     * returns a CBOR map from each eligible extension name to true, and the same zero-byte result
     * covers an encoding failure.
     */
    private byte[] getExtensions() {
        Logger.d(2, "makeCredential: getExtensions: ");
        if (this.extensions == null || this.extensions.size() == 0) {
            return new byte[0];
        }
        List<String> listOfEligibleExtensions = AuthenticatorExtensionProcessor.getInstance().generateAuthenticatorEligibleExtensions(this.extensions.keySet());

        if(listOfEligibleExtensions == null || listOfEligibleExtensions.size() == 0)
            return new byte[0];

        Map map = new Map();
        for(String eligibleExtension : listOfEligibleExtensions) {
            map.put(new co.nstant.in.cbor.model.UnicodeString(eligibleExtension), new SimpleValue(SimpleValueType.TRUE));
        }


        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CborEncoder encoder = new CborEncoder(outputStream);
            encoder.encode(new CborBuilder().add(map).build());
            byte[] result = outputStream.toByteArray();
            return result;
        } catch (CborException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Returns the name, or the id when the name is null; callers pass the workspace name and id.
     */
    private String getAccountInfo(String name, String id) {
        Logger.d(2, String.format("makeCredential: getAccountInfo: rpName= %s, rpId= %s", name, id));
        return name == null ? id : name;
    }

    /**
     * Requests the plan upgrade without waiting for it; every callback only logs, so the outcome
     * does not affect the current registration.
     */
    private void upgradeToStandard() {
        Logger.d(2, "makeCredential: upgradeToStandard: ");
        new UpgradeImpl().upgradePlan(securityKey.getSecurityKey().getId(), securityKey.getSecurityKey().getToken(), new UpgradeListener() {
            @Override
            public void onSuccess(UpgradeResponseModel response) {
                Logger.d(2, String.format("makeCredential: upgradeToStandard: onSuccess: response= %s", response));
            }

            @Override
            public void onFailed() {
                Logger.d(2, "makeCredential: upgradeToStandard: onFailed: ");
            }

            @Override
            public void onNetworkConnection() {
                Logger.d(2, "makeCredential: upgradeToStandard: onNetworkConnection: ");
            }
        });
    }

    /**
     * Starts UserProximityService through the application context.
     */
    private void startProximityService() {
        Logger.d(2, "makeCredential: startProximityService: ");
        Intent intent = new Intent(App.getAppContext(), UserProximityService.class);
        App.getAppContext().startService(intent);
    }

    /**
     * Stopping a service that is not running is allowed, so freeUpResources can call this
     * unconditionally.
     */
    private void stopProximityService() {
        Logger.d(2, "makeCredential: stopProximityService: ");
        Intent intent = new Intent(App.getAppContext(), UserProximityService.class);
        App.getAppContext().stopService(intent);
    }

    /**
     * Does nothing unless the policy required a location, and then starts the service only for a
     * BUSINESS workspace with a PREMIUM license.
     */
    private void startLocationService() {
        Logger.d(2, "makeCredential: startLocationService: ");
        if (!userLocationIsRequired) return;
        if (securityKey.getSecurityKeyWorkspace().getType() == WorkspaceType.BUSINESS && securityKey.getSecurityKeyLicense().getType() == SecurityKeyType.PREMIUM) {
            Intent intent = new Intent(App.getAppContext(), LocationService.class);
            App.getAppContext().startService(intent);
        }
    }

    /**
     * Called on every cleanup, whether or not the service was started.
     */
    private void stopLocationService() {
        Logger.d(2, "makeCredential: stopLocationService: ");
        Intent intent = new Intent(App.getAppContext(), LocationService.class);
        App.getAppContext().stopService(intent);
    }

    /**
     * True only on the reader interface for a PIN-verified key when exactly one security key
     * exists. For example, a PIN key on the reader with two keys on the device gives false.
     */
    private Boolean isClientPin(SecurityKeyDetails securityKeyDetails) {
        return Constants.INTERFACE == Interfaces.READER && securityKeyDetails.getSecurityKeyConfig().getVerificationType() == SecurityKeyVerificationType.PIN && securityKeyRepository.numOfSecurityKeys() == 1;
    }
}
