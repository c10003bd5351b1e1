/*
 * Serves an authenticatorGetAssertion request as a chain of steps, each setting a State and most
 * returning early once the command reaches DONE. extractCommandParameters decodes the CBOR request
 * into fields. checkCredentials and checkDisplay then pick one stored credential, and checkPolicy,
 * updateSecurityKeyStatus, checkRequirements and checkPinAuth gate the flow. Presence,
 * verification, proximity and location prompts run through userConsent listeners. Their results go
 * into CacheManager and the static Constants flags, so a later request for the same RP can skip
 * the prompt. checkRpID and checkSign lead to genResponse, which builds authenticator data, gets a
 * signature from a storage-specific EncryptionProvider and encodes the response map.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import co.nstant.in.cbor.CborBuilder;
import co.nstant.in.cbor.CborDecoder;
import co.nstant.in.cbor.CborEncoder;
import co.nstant.in.cbor.CborException;
import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.MajorType;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.UnicodeString;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.google.common.primitives.Bytes;
import com.melrario.authenticator.R;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.cryptography.CryptoUtils;
import com.melrario.authenticator.data.ClientPinRepository;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.Fido2RpRepository;
import com.melrario.authenticator.data.Fido2UserRepository;
import com.melrario.authenticator.data.SecurityKeyConfigRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.source.local.CredentialsPrivateKeySharedPreferences;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper;
import com.melrario.authenticator.domain.SecurityKeyStatus;
import com.melrario.authenticator.domain.SecurityKeyType;
import com.melrario.authenticator.domain.StorageLocation;
import com.melrario.authenticator.domain.UserLocation;
import com.melrario.authenticator.domain.WorkspaceType;
import com.melrario.authenticator.fido.Constants;
import com.melrario.authenticator.fido.CryptoCounterUpdater;
import com.melrario.authenticator.fido.Interfaces;
import com.melrario.authenticator.fido.PolicyChecker;
import com.melrario.authenticator.fido.ProcedureCancellationType;
import com.melrario.authenticator.fido.consent.CacheManager;
import com.melrario.authenticator.fido.consent.OfflineAccessLimitationType;
import com.melrario.authenticator.fido.consent.ProximityListener;
import com.melrario.authenticator.fido.consent.UpListener;
import com.melrario.authenticator.fido.consent.UserConsentType;
import com.melrario.authenticator.fido.consent.UserLocationListener;
import com.melrario.authenticator.fido.consent.UserProximityService;
import com.melrario.authenticator.fido.consent.UvListener;
import com.melrario.authenticator.fido.consent.WindowsLoginHistory;
import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapCommand;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.fido.ctap2.dictionaries.ExtensionContext;
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialDescriptor;
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialUserEntity;
import com.melrario.authenticator.fido.ctap2.encryption.provider.Cancelable;
import com.melrario.authenticator.fido.ctap2.encryption.provider.EncryptionProvider;
import com.melrario.authenticator.fido.ctap2.encryption.provider.KeyChainEncryptionProvider;
import com.melrario.authenticator.fido.ctap2.encryption.provider.OfflineEncryptionProvider;
import com.melrario.authenticator.fido.ctap2.encryption.provider.RemoteHSMEncryptionProvider;
import com.melrario.authenticator.fido.ctap2.encryption.provider.sign.SignatureDataProviderCallBack;
import com.melrario.authenticator.fido.ctap2.enumerations.AuthenticatorTransport;
import com.melrario.authenticator.fido.ctap2.enumerations.OptionParameter;
import com.melrario.authenticator.fido.ctap2.enumerations.PublicKeyCredentialType;
import com.melrario.authenticator.fido.ctap2.parameters.AllowListProvider;
import com.melrario.authenticator.fido.ctap2.parameters.ExtensionsProvider;
import com.melrario.authenticator.fido.ctap2.parameters.OptionsProvider;
import com.melrario.authenticator.fido.interactor.FidoGeneration;
import com.melrario.authenticator.fido.interactor.FidoMessenger;
import com.melrario.authenticator.fido.interactor.log.FidoError;
import com.melrario.authenticator.fido.interactor.log.FidoInfo;
import com.melrario.authenticator.fido.model.fido2.Fido2Credential;
import com.melrario.authenticator.fido.model.fido2.Fido2Rp;
import com.melrario.authenticator.fido.model.fido2.Fido2User;
import com.melrario.authenticator.framework.network.CallException;
import com.melrario.authenticator.helper.Converter;
import com.melrario.authenticator.helper.LengthUtils;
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
import com.telvilio.network.monitoring.NetworkStateHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * GetAssertion command implementation.
 * A client platform can use the authenticatorGetAssertion method to obtain an assertion signature
 * from an authenticator as well as to optionally perform user verification.
 * This method is used in cases where a FIDO Server wishes to authenticate a user.
 *
 * Command Parameters
 *  - rpId, which is the RP ID asserted by the caller.
 *  - clientDataHash, which is the hash of the serialized client data collected by the host.
 *  - allowList, which is an optional parameter used to filter the set of credential sources in the authenticator.
 *  - extensions, which is an optional parameter for processing extensions.
 *  - options, which is an optional parameter to authenticator specific options.
 *  - pinAuth, which is an optional parameter, to authenticate using a PIN.
 *  - pinProtocol, which is an optional parameter, indicating which PIN protocol a platform selected.
 *
 * Response
 *  - credential, which is an optional parameter, containing the credential used for the authentication.
 *  - authData, which is required, containing authenticator data,
 *               which is signed over by both the authenticator and the WebAuthn Relying Party.
 *  - signature, which is required, containing the signature of authenticators for authenticator data and client data
 *  - user, which is an optional parameter, containing the user entity.
 *  - numberOfCredentials, which is an optional parameter, indicating the total number of credentials
 *  (for the same RP ID) bound to the connected authenticator which might be further narrowed down using the allowList.
 */
public class GetAssertion extends Command {
    //  - rpId, which is the RP ID asserted by the caller.
    private String rpId;
    //  - clientDataHash, which is the hash of the serialized client data collected by the host.
    private byte[] clientDataHash;
    //  - allowList, which is an optional parameter, used to filter the set of credential sources in the authenticator.
    private List<PublicKeyCredentialDescriptor> allowList;
    //  - extensions, which is an optional parameter for processing extensions.
    private HashMap<String, ExtensionContext> extensions;
    //  - options, which is an optional parameter to authenticator specific options.
    private List<OptionParameter> options;
    //  - pinAuth, which is an optional parameter, to authenticate using a PIN.
    private byte[] pinAuth;
    //  - pinProtocol, which is an optional parameter, indicating which PIN protocol a platform selected.
    private BigInteger pinProtocol;

    //  - credential, which is an optional parameter, containing the credential used for the authentication.
    private PublicKeyCredentialDescriptor credential;
    //  - authData, which is required, containing authenticator data,
    //               which is signed over by both the authenticator and the WebAuthN Relying Party.
    private byte[] authData;
    //  - signature, which is required, containing the signature of authenticators for authenticator data and client data
    private byte[] signature;
    //  - user, which is an optional parameter, containing the user entity.
    private PublicKeyCredentialUserEntity user;
    //  - numberOfCredentials, which is an optional parameter, indicating the total number of credentials
    //  (for the same RP ID) bound to the connected authenticator which might be further narrowed down using the allowList.
    private BigInteger numberOfCredentials;

    /**
     * Counts responses completed by genResponse in this request. While it is 0, getCounter bumps
     * the stored crypto counter and getNumberOfCredentials may emit key 5. It rises only after a
     * signature callback succeeds, so the offline retry after a failed remote signature still sees
     * 0.
     */
    private int assertionCounter = 0;

    // flags
    private boolean up;
    /**
     * Together with up, these are the authenticator-data flag bits that getFlags packs: ed 0x80,
     * at 0x40, uv 0x04, up 0x01. uv and up come either from the PIN check in checkPinAuth or from
     * setUserConsentFlags.
     */
    private boolean uv;
    private boolean at;
    /**
     * Set only in getAuthData, and only when the encoded extension output is non-empty, before
     * getFlags reads it.
     */
    private boolean ed;

    /**
     * Dependencies filled by App.getInjector().inject(this) in the constructor; none of the steps
     * below work until that injection has run.
     */
    @Inject
    public ClientPinRepository clientPinRepository;
    @Inject
    public CredentialsPrivateKeySharedPreferences credentialsPrivateKeySharedPreferences;
    @Inject
    public CryptoCounterUpdater cryptoCounterUpdater;
    @Inject
    public Fido2CredentialRepository fido2CredentialRepository;
    @Inject
    public Fido2RpRepository fido2RpRepository;
    @Inject
    public Fido2UserRepository fido2UserRepository;
    @Inject
    public PolicyChecker policyChecker;
    @Inject
    public SecureSharedPreferences secureSharedPreferences;
    @Inject
    public SecurityKeyConfigRepository securityKeyConfigRepository;
    @Inject
    public SecurityKeyRepository securityKeyRepository;
    @Inject
    public SecurityKeyStatusUpdater securityKeyStatusUpdater;

    /**
     * The single credential that checkDisplay settles on. Policy, offline limits, storage
     * location, signing, and the credential and user in the response all read it, so every later
     * step relies on it being set first.
     */
    private Fido2Credential fido2Credential;
    /**
     * Relying party and user records for the chosen credential, loaded by retrieveEntities.
     * checkSign uses their labels in the success message, and getUser builds the response user
     * entity from fido2User.
     */
    private Fido2Rp fido2Rp;
    private Fido2User fido2User;
    /**
     * Details of the security key that owns the chosen credential, loaded in checkDisplay. Its
     * license, config and workspace decide policy checks, proximity, verification type, offline
     * limits and the crypto counter.
     */
    private SecurityKeyDetails securityKey;
    /**
     * Eligible credentials for this request's rpId, rebuilt on each checkCredentials. After
     * sorting, the list feeds the choice in checkDisplay and the label lookup in
     * getCredentialLabel.
     */
    private List<Fido2Credential> fido2Credentials;

    /**
     * Set only in goSilent. It makes checkSign send the silently-authenticated info message
     * instead of the normal one.
     */
    private boolean silentAuthentication;
    /**
     * Coordinates passed to the encryption provider's sign call. They come from the cached
     * location or from the location prompt, and reset clears them for each request.
     */
    private UserLocation userLocation = null;
    /**
     * True while a policy request is in flight. It stops checkPolicy from sending a second
     * request, and it makes the consent steps stop and wait instead of signing.
     */
    private boolean checkingPolicy = false;
    /**
     * Last policy answer. reset leaves it alone and only clearCache drops it, so a later request
     * can reuse it through the cached-policy branch of checkPolicy.
     */
    private PolicyResponse policyResponse = null;
    /**
     * Kept as a field so cancel can stop a provider that implements Cancelable while its sign call
     * is still pending.
     */
    private EncryptionProvider encryptionProvider;

    public GetAssertion() {
        App.getInjector().inject(this);
    }

    /**
     * Records the state and, for the two end states, tells the base class's responseCallback:
     * ANSWERING calls onFinish and DONE calls onTerminate. Every other state is only stored and is
     * used by the guard checks in later steps.
     */
    @Override
    public void goToState(State state) {
        this.state = state;
        if (state.equals(State.ANSWERING)) {
            responseCallback.onFinish();
        } else if (state.equals(State.DONE)) {
            responseCallback.onTerminate();
        }
    }

    /**
     * Tears down in order: base cancellation, any open consent prompt, a pending policy request, a
     * cancelable signing provider, then services and cache. Moving to DONE last makes each step
     * that checks for DONE ignore callbacks that arrive afterwards.
     */
    @Override
    public void cancel(ProcedureCancellationType cancellationType) {
        super.cancel(cancellationType);
        Logger.d(2, String.format("getAssertion: cancel: cancellationType= %s", cancellationType));
        userConsent.cancel(CtapCommand.AUTHENTICATOR_GET_ASSERTION, cancellationType);
        policyChecker.cancel();
        if(encryptionProvider != null && (encryptionProvider instanceof Cancelable))
            ((Cancelable)encryptionProvider).cancel();
        freeUpResources();
        goToState(State.DONE);
    }

    /**
     * No key store work is done for this command; signing keys are reached through the
     * EncryptionProvider chosen in genResponse.
     */
    @Override
    protected void prepareKeyStore() {

    }

    /**
     * Returns an empty array. The actual response bytes are built asynchronously in genResponse
     * and passed to sendResponse from checkSign.
     */
    @Override
    protected byte[] generateResponse() {
        Logger.d(2, "getAssertion: generateResponse: ");
        return new byte[0];
    }

    /**
     * After the base class reports the CTAP error, any open consent UI is closed as a logical
     * cancellation. The proximity and location services are then stopped, so no failure path
     * leaves them running.
     */
    @Override
    protected void sendError(CtapException ctapException) {
        super.sendError(ctapException);
        userConsent.cancel(CtapCommand.AUTHENTICATOR_GET_ASSERTION, ProcedureCancellationType.CANCELED_LOGICALLY);
        freeUpResources();
    }

    /**
     * Shared cleanup for cancel and sendError. Both services are stopped without conditions, and
     * the cache is cleared only when clearCache's own conditions hold.
     */
    private void freeUpResources() {
        Logger.d(2, "getAssertion: freeUpResources");
        stopProximityService();
        stopLocationService();
        clearCache();
    }

    /**
     * reset runs before parsing so that request and response fields from an earlier request on
     * this instance cannot leak into this one.
     */
    @Override
    public void processCommand() {
        super.processCommand();
        Logger.d(2, "getAssertion: processCommand: ");
        reset();
        extractCommandParameters();
    }

    /**
     * Clears the request parameters, the response fields, the flags, the assertion counter, silent
     * mode and location. fido2Credential, securityKey, policyResponse, checkingPolicy and
     * encryptionProvider are not touched here; they are reassigned later in the flow or kept on
     * purpose.
     */
    @Override
    protected void reset() {
        Logger.d(2, "getAssertion: reset: ");
        rpId = null;
        clientDataHash = null;
        allowList = null;
        extensions = null;
        options = null;
        pinAuth = null;
        pinProtocol = null;

        credential = null;
        authData = null;
        signature = null;
        user = null;
        numberOfCredentials = null;

        up = false;
        uv = false;
        at = false;
        ed = false;

        assertionCounter = 0;

        silentAuthentication = false;
        userLocation = null;
    }

    /**
     * Reads CTAP map keys 1 to 7. rpId (text) and clientDataHash (bytes) are required: a missing
     * one gives CTAP2_ERR_MISSING_PARAMETER and a wrong CBOR type gives
     * CTAP2_ERR_CBOR_UNEXPECTED_TYPE. Undecodable input gives CTAP2_ERR_INVALID_CBOR. Any error
     * ends the request through sendError before the credential lookup starts.
     */
    @Override
    protected void extractCommandParameters() {
        Logger.d(2, "getAssertion: extractCommandParameters: ");
        goToState(State.PROCESSING);

        // requestPayload is the raw command body held by the base class, without the command byte.
        ByteArrayInputStream bais = new ByteArrayInputStream(requestPayload);
        try {
            List<DataItem> dataItems = new CborDecoder(bais).decode();
            // Each top-level data item is handled in turn. If the payload held more than one map,
            // later ones would overwrite the fields taken from earlier ones.
            for (DataItem dataItem : dataItems) {
                if (!(dataItem instanceof Map)) {
                    throw new CtapException("GetAssertion request is not from type MAP.",
                            CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
                }
                DataItem dataItem1;
                // get 'rpId' parameter
                dataItem1 = ((Map) dataItem).get(new UnsignedInteger(1));
                if (dataItem1 == null) {
                    throw new CtapException(
                            "GetAssertion request with 'rpId' parameter is missing.",
                            CtapStatus.CTAP2_ERR_MISSING_PARAMETER
                    );
                } else if (!dataItem1.getMajorType().equals(MajorType.UNICODE_STRING)) {
                    throw new CtapException(
                            "GetAssertion request with 'rpId' is not from type UNICODE_STRING.",
                            CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE
                    );
                } else {
                    rpId = ((UnicodeString) dataItem1).getString();
                }
                // get 'clientDataHash' parameter
                dataItem1 = ((Map) dataItem).get(new UnsignedInteger(2));
                if (dataItem1 == null) {
                    throw new CtapException(
                            "GetAssertion request with 'clientDataHash' parameter is missing.",
                            CtapStatus.CTAP2_ERR_MISSING_PARAMETER
                    );
                } else if (!dataItem1.getMajorType().equals(MajorType.BYTE_STRING)) {
                    throw new CtapException(
                            "GetAssertion request with 'clientDataHash' is not from type BYTE_STRING.",
                            CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE
                    );
                } else {
                    clientDataHash = ((ByteString) dataItem1).getBytes();
                }
                // get 'allowList' parameter
                dataItem1 = ((Map) dataItem).get(new UnsignedInteger(3));
                // Optional keys 3 to 5 are passed to their providers even when absent; in that
                // case the provider receives a null item.
                allowList = AllowListProvider.fromCborData(dataItem1);
                // get 'extensions' parameter
                dataItem1 = ((Map) dataItem).get(new UnsignedInteger(4));
                extensions = ExtensionsProvider.fromCborDataContext(dataItem1);
                // get 'options' parameter
                dataItem1 = ((Map) dataItem).get(new UnsignedInteger(5));
                options = OptionsProvider.fromAuthenticationCborData(dataItem1);
                // get 'pinAuth' parameter
                dataItem1 = ((Map) dataItem).get(new UnsignedInteger(6));
                // pinAuth is only type-checked here. An empty byte string is accepted and handled
                // in checkPinAuth, where it answers whether a PIN is set.
                if (dataItem1 != null) {
                    if (!dataItem1.getMajorType().equals(MajorType.BYTE_STRING)) {
                        throw new CtapException(
                                "GetAssertion request with 'pinAuth' parameter is not from type BYTE_STRING.",
                                CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE
                        );
                    } else {
                        pinAuth = ((ByteString) dataItem1).getBytes();
                    }
                }
                // get 'pinProtocol' parameter
                dataItem1 = ((Map) dataItem).get(new UnsignedInteger(7));
                // pinProtocol is stored as a BigInteger; checkPinAuth accepts only the value 1 and
                // rejects any other value when pinAuth is present.
                if (dataItem1 != null) {
                    if (!dataItem1.getMajorType().equals(MajorType.UNSIGNED_INTEGER)) {
                        throw new CtapException(
                                "GetAssertion request with 'pinProtocol' parameter is not from type UNSIGNED_INTEGER.",
                                CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE
                        );
                    } else {
                        pinProtocol = ((UnsignedInteger) dataItem1).getValue();
                    }
                }
            }

        } catch (CborException e) {
            // A CborException means the bytes were not valid CBOR, which CTAP reports as
            // CTAP2_ERR_INVALID_CBOR; the return stops the chain.
            sendError(new CtapException(CtapStatus.CTAP2_ERR_INVALID_CBOR));
            return;
        } catch (CtapException e) {
            sendError(e);
            return;
        }
        // Runs only after a clean parse, because dismissDialogs and clearCache read options and
        // rpId. clearCache must also run before checkCredentials so that stale cached selections
        // are gone before checkDisplay looks at them.
        dismissDialogs();
        clearCache();
        checkCredentials();
    }

    /**
     * When the request does not ask for user presence, any dialogs still showing are told to close
     * through NotifyRepo's dismiss notification.
     */
    private void dismissDialogs() {
        if (!options.contains(OptionParameter.UP)) {
            NotifyRepo.getInstance().setNotifyType(NotifyRepo.NotifyType.DISMISS_DIALOGS);
            NotifyRepo.getInstance().notifyToShowDialog();
        }
    }

    /**
     * Drops the cached policy, location, selected account and per-RP presence, verification and
     * proximity results. This always happens on hybrid transport and credential provider. On other
     * interfaces it happens only when the rpId is not in WindowsLoginHistory and UP is absent.
     * Example: reader interface, rpId already in history, no UP: the cache is kept. Same request
     * with a new rpId: the cache is cleared.
     */
    private void clearCache() {
        // options is still null when sendError runs before key 5 was parsed, because reset cleared
        // it; the early return keeps cleanup from reading it.
        if (options == null) return;
        Logger.d(2, "getAssertion: clearCache: has up? " + options.contains(OptionParameter.UP));
        if (Constants.INTERFACE == Interfaces.HYBRID_TRANSPORT || Constants.INTERFACE == Interfaces.CREDENTIAL_PROVIDER || (!WindowsLoginHistory.INSTANCE.isInHistory(rpId) && !options.contains(OptionParameter.UP))) {
            Logger.d(2, "getAssertion: clearing cache");
            policyResponse = null;
            CacheManager.INSTANCE.setUserLocation(null);
            CacheManager.INSTANCE.clearSelectedAccountCacheMap();
            CacheManager.INSTANCE.clearMultipleAccountPresenceRpCacheMap();
            CacheManager.INSTANCE.clearMultipleAccountVerificationRpCache();
            CacheManager.INSTANCE.clearMultipleAccountProximityRpCacheMap();
        }
        // On the pairing tool, if the channel changed while a presence or verification prompt is
        // open, that prompt is cancelled so it cannot answer for the new request.
        if(Constants.INTERFACE == Interfaces.PAIRING_TOOL && Constants.CHANNEL_HAS_CHANGED && Constants.IS_UP_UV_ONGOING){
            Logger.d(2, "getAssertion: channel has changed, canceling any possibly open user consent");
            userConsent.cancel(CtapCommand.AUTHENTICATOR_GET_ASSERTION, ProcedureCancellationType.CANCELED_LOGICALLY);
        }
    }

    /**
     * Builds the eligible list. Without an allowList, every stored credential for the rpId is
     * taken. With one, each descriptor id is looked up and kept only if its stored rpId matches.
     * Without any security key on the device the request is refused as not authorized before any
     * lookup.
     */
    private void checkCredentials() {
        Logger.d(2, "getAssertion: checkCredentials: ");
        if (state == State.DONE) return;
        goToState(State.PROCESSING);
        if (!securityKeyRepository.existSecurityKey()) {
            Logger.d(2, "getAssertion: checkCredentials: no security key exist. abort.");
            sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
            return;
        }
        fido2Credentials = new ArrayList<>();
        if (allowList == null || allowList.size() == 0) {
            // If an allowList is not present,
            // copy all the credential sources bound to the authenticator having the same rpId
            // into the applicable credentials list.
            try {
                // get() blocks until the repository future completes. A failed future is only
                // logged, which leaves the list empty and ends in CTAP2_ERR_NO_CREDENTIALS.
                fido2Credentials = (List<Fido2Credential>) fido2CredentialRepository.getByRpAsyncJava(rpId).get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Logger.d(2, "getAssertion: checkCredentials: allowList available.");
            // Otherwise, (if allowList is present), iterate through allowList and, if an credential source having credential id of the credential descriptor exists and is bound to this authenticator and its ...
            Fido2Credential temp;
            for (PublicKeyCredentialDescriptor pcd : allowList) {
                try {
                    // Credential ids are stored as hex strings. The lookup tries the upper-case
                    // hex of the descriptor id first, then the converter's own casing, so ids
                    // stored in either form are found.
                    temp = (Fido2Credential) fido2CredentialRepository.getAsyncJava(Converter.encodeToHexadecimal(pcd.id).toUpperCase()).get();
                } catch (ExecutionException | InterruptedException e) {
                    temp = null;
                    e.printStackTrace();
                }
                if (temp == null) {
                    try {
                        temp = (Fido2Credential) fido2CredentialRepository.getAsyncJava(Converter.encodeToHexadecimal(pcd.id)).get();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // A credential that exists but belongs to another RP is dropped silently rather
                // than rejected.
                if (temp != null && temp.getRpId().equals(rpId)) {
                    // rpId is same as the parameter rpId,
                    fido2Credentials.add(temp);
                }
            }
        }
        // Count of eligible credentials before any choice. The default, cached and user-picked
        // branches of checkDisplay later overwrite it with 1.
        numberOfCredentials = BigInteger.valueOf(fido2Credentials.size());
        checkNumberOfCredentials();
    }

    /**
     * An empty list ends the request with CTAP2_ERR_NO_CREDENTIALS. Otherwise the list is sorted
     * by Fido2Credential's natural ordering before a single credential is chosen.
     */
    private void checkNumberOfCredentials() {
        Logger.d(2, "getAssertion: checkNumberOfCredentials: ");
        if (state == State.DONE) return;
        goToState(State.PROCESSING);
        if (fido2Credentials.isEmpty()) { // then return CTAP2_ERR_NO_CREDENTIALS
            sendError(new CtapException(CtapStatus.CTAP2_ERR_NO_CREDENTIALS));
        } else {
            // sort the applicable credentials
            Collections.sort(fido2Credentials);
            checkDisplay();
        }
    }

    /**
     * Picks the credential in this order: the only one, the RP's default credential, the account
     * cached from an earlier selection, or the one the user chooses. Each branch then loads the
     * key details, stamps its used-at time, loads the RP and user records, syncs the crypto
     * counter for premium keys and continues with checkPolicy.
     */
    private void checkDisplay() {
        Logger.d(2, "getAssertion: checkDisplay: ");
        if (state == State.DONE) return;
        goToState(State.PROCESSING);
        if (fido2Credentials.size() == 1) {
            Logger.d(2, "getAssertion: checkDisplay: there is only one eligible credential.");
            fido2Credential = fido2Credentials.get(0);
            //update last used for used security key
            try {
                // The key details come from the chosen credential's security key id. A failed
                // future is only logged, and securityKey keeps whatever it held before.
                securityKey = (SecurityKeyDetails) securityKeyRepository.getAsyncDetailsJava(fido2Credential.getSecurityKeyId()).get();
                securityKeyRepository.updateUsedAt(securityKey.getSecurityKey().getId(), System.currentTimeMillis());
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
            retrieveEntities();
            updateCryptoCounter();
            checkPolicy();
        } else if (retrieveDefaultCredential()) {
            Logger.d(2, "getAssertion: checkDisplay: there is a default eligible credential.");
            //update last used for used security key
            try {
                securityKey = (SecurityKeyDetails) securityKeyRepository.getAsyncDetailsJava(fido2Credential.getSecurityKeyId()).get();
                securityKeyRepository.updateUsedAt(securityKey.getSecurityKey().getId(), System.currentTimeMillis());
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
            retrieveEntities();
            // there can exist only one assertion
            numberOfCredentials = new BigInteger("1");
            updateCryptoCounter();
            checkPolicy();
        } else {
            Logger.d(2, "getAssertion: checkDisplay: there are multiple eligible credentials.");
            List<String> credentialIds = new ArrayList<>();
            for (Fido2Credential fc : fido2Credentials) {
                credentialIds.add(fc.getId());
            }
            String credentialId = null;
            // Only the first entry of the selected-account cache is considered. It holds the
            // account picked in an earlier request and is reused only if that id is eligible now.
            if(CacheManager.INSTANCE.getSelectedAccountCacheMap() != null && !CacheManager.INSTANCE.getSelectedAccountCacheMap().isEmpty())
                credentialId = CacheManager.INSTANCE.getSelectedAccountCacheMap().entrySet().iterator().next().getKey();
            if (credentialId != null && credentialIds.contains(credentialId)) {
                Logger.d(2, "getAssertion: checkDisplay: there is a cached eligible credential.");
                for (Fido2Credential fc : fido2Credentials) {
                    if (fc.getId().equals(credentialId)) {
                        fido2Credential = fc;
                        break;
                    }
                }
                // update last used for used security key
                try {
                    securityKey = (SecurityKeyDetails) securityKeyRepository.getAsyncDetailsJava(fido2Credential.getSecurityKeyId()).get();
                    securityKeyRepository.updateUsedAt(securityKey.getSecurityKey().getId(), System.currentTimeMillis());
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                retrieveEntities();
                // there can exist only one assertion
                numberOfCredentials = new BigInteger("1");
                updateCryptoCounter();
                checkPolicy();
                return;
            }
            // While the account chooser is open, the state is UP_NEEDED and the static selection
            // flag is true; the listener resets the flag whichever way it is answered.
            goToState(State.UP_NEEDED);
            Constants.IS_CREDENTIAL_SELECTION_ONGOING = true;
            userConsent.selectCredential(rpId, credentialIds, false, (id, accountLabel) -> {
                Logger.d(2, "getAssertion: checkDisplay: credential selected by user : " + id);
                Constants.IS_CREDENTIAL_SELECTION_ONGOING = false;
                // A null id means the chooser closed without a choice, which ends the request with
                // CTAP1_ERR_OTHER.
                if (id != null) {
                    // The pick is cached with its label, so the next request for these credentials
                    // skips the chooser and getCredentialLabel can show the same account.
                    CacheManager.INSTANCE.addToSelectedAccountCacheMap(id, accountLabel);
                    for (Fido2Credential fc : fido2Credentials) {
                        if (fc.getId().equals(id)) {
                            fido2Credential = fc;
                            break;
                        }
                    }
                    // update last used for used security key
                    try {
                        securityKey = (SecurityKeyDetails) securityKeyRepository.getAsyncDetailsJava(fido2Credential.getSecurityKeyId()).get();
                        securityKeyRepository.updateUsedAt(securityKey.getSecurityKey().getId(), System.currentTimeMillis());
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                    retrieveEntities();
                    // there can exist only one assertion
                    numberOfCredentials = new BigInteger("1");
                    updateCryptoCounter();
                    checkPolicy();
                } else {
                    sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                }
            });
        }
    }

    /**
     * Only premium-licensed keys sync their crypto counter through CryptoCounterUpdater; other
     * license types skip this step.
     */
    private void updateCryptoCounter() {
        Logger.d(2, "getAssertion: updateCryptoCounter: ");
        if (securityKey.getSecurityKeyLicense().getType() == SecurityKeyType.PREMIUM)
            cryptoCounterUpdater.sync(securityKey.getSecurityKey().getId());
    }

    /**
     * Skipped entirely when the key does not need policy checks. A cached policyResponse is
     * applied at once. Otherwise, offline use of a credential with a remote private key proceeds
     * without a policy. In the remaining case one policy request is started, and the flow either
     * continues now (no consent required) or waits for its callback (consent required).
     */
    private void checkPolicy() {
        Logger.d(2, "getAssertion: checkPolicy: Should Check Policy : " + securityKey.getShouldCheckPolicy());
        if (state == State.DONE) return;
        goToState(State.PROCESSING);
        if (securityKey.getShouldCheckPolicy()) {
            if (policyResponse == null) {
                // When disconnected, a credential with a remote private key can still be signed by
                // the offline provider, so the policy request is skipped rather than left to fail.
                if (!NetworkStateHolder.INSTANCE.isConnected() && fido2Credential.getHasRemotePrivateKey()) {
                    Logger.d(2, "getAssertion: checkPolicy: offline credential, continue without policy checking");
                    userConsent.policyChecked();
                    updateSecurityKeyStatus();
                } else {
                    // If a request is already pending, no second one is sent; its callback drives
                    // the flow forward when it answers.
                    if (!checkingPolicy) {
                        checkingPolicy = true;
                        policyChecker.check(securityKey.getSecurityKey().getToken(), rpId, new PolicyChecker.PolicyCheckerCallback() {
                            @Override
                            public void onResponse(PolicyResponse mPolicyResponse) {
                                checkingPolicy = false;
                                Logger.d(2, "getAssertion: checkPolicy: onResponse : " + mPolicyResponse);
                                policyResponse = mPolicyResponse;
                                userConsent.policyChecked();
                                // The location service starts as soon as the policy asks for
                                // location, so a fix may be ready by the time checkUserLocation
                                // runs.
                                if (mPolicyResponse.isLocationRequired()) {
                                    startLocationService();
                                }
                                // check if user must check up or uv to proceed
                                if (mustCheckUpOrUv()) {
                                    // A policy with no location requirement and action 0 is
                                    // treated as a refusal: its title and message are shown and
                                    // the request fails. When consent is not required, the
                                    // callback only records the response, because the flow already
                                    // moved on after the request was sent.
                                    if (!mPolicyResponse.isLocationRequired() && mPolicyResponse.getAction() == 0) {
                                        userConsent.policyError(mPolicyResponse.getTitle(), mPolicyResponse.getMessage());
                                        sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                                    } else {
                                        updateSecurityKeyStatus();
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                checkingPolicy = false;
                                // A CancellationException comes from cancel(), which has already
                                // moved the command to DONE, so it is only logged.
                                if (e instanceof CancellationException) {
                                    Logger.e(2, "getAssertion: checkPolicy: canceled");
                                } else {
                                    Logger.e(2, "getAssertion: checkPolicy: onError : " + e.getMessage());
                                    userConsent.policyChecked();
                                    // check if user must check up or uv to proceed
                                    if (mustCheckUpOrUv()) {
                                        // An unreachable host or socket failure is tolerated only
                                        // for credentials with a remote private key, which can be
                                        // signed offline. Other credentials fail with an
                                        // internet-unavailable message. Any other exception also
                                        // fails the request, with a generic authentication
                                        // failure.
                                        if (e instanceof UnknownHostException || e instanceof SocketException) {
                                            if (fido2Credential.getHasRemotePrivateKey()) {
                                                updateSecurityKeyStatus();
                                            } else {
                                                sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                                                FidoMessenger.getInstance().dispatchMessage(FidoError.INTERNET_NOT_AVAILABLE, FidoGeneration.FIDO_2_0, App.Companion.getAppContext().getString(R.string.title_network_unavailable));
                                            }
                                        } else {
                                            // other network error occurred
                                            // block user
                                            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                                            FidoMessenger.getInstance().dispatchMessage(FidoError.AUTHENTICATION_FAILED, FidoGeneration.FIDO_2_0, null);
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        Logger.d(2, "getAssertion: checkPolicy: policy is being checked");
                    }
                    // user can continue next step
                    // check if user must check up or uv to proceed
                    if (!mustCheckUpOrUv()) {
                        // Without a required prompt, the flow continues at once and does not wait
                        // for the policy request sent above.
                        updateSecurityKeyStatus();
                    }
                }
            } else {
                // Reuses the policy kept from an earlier request, with the same rule as the live
                // answer: no location requirement plus action 0 fails the request when consent is
                // required.
                Logger.d(2, "getAssertion: checkPolicy: continue with exist policy");
                // check if user must check up or uv to proceed
                if (mustCheckUpOrUv()) {
                    if (!policyResponse.isLocationRequired() && policyResponse.getAction() == 0) {
                        userConsent.policyError(policyResponse.getTitle(), policyResponse.getMessage());
                        sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                    } else {
                        userConsent.policyChecked();
                        updateSecurityKeyStatus();
                    }
                } else {
                    userConsent.policyChecked();
                    updateSecurityKeyStatus();
                }
            }
        } else {
            updateSecurityKeyStatus();
        }
    }

    /**
     * Asks SecurityKeyStatusUpdater to refresh the key. If an app update item is reported,
     * UpdateRepo is marked UPDATE_REQUIRED with its link and version. The stored status then
     * decides the path: ACTIVE continues, UNLICENSED shows the license-expired prompt, and any
     * other status dispatches an authentication failure. The last two end with the not-authorized
     * status.
     */
    public void updateSecurityKeyStatus() {
        Logger.d(2, "getAssertion: updateSecurityKeyStatus: ");
        if (state == State.DONE) return;
        goToState(State.PROCESSING);
        securityKeyStatusUpdater.update(securityKey.getSecurityKey().getId(), updateItem -> {
            UpdateRepo.getInstance().setUpdateStatus(UpdateStatus.UPDATE_REQUIRED).setUpdateUrl(updateItem.getLink()).setUpdateVersion(updateItem.getLatestVersion());
            return Unit.INSTANCE;
        });
        if (securityKeyRepository.getKeyStatus(securityKey.getSecurityKey().getId()) == SecurityKeyStatus.ACTIVE) {
            checkRequirements();
        } else if (securityKeyRepository.getKeyStatus(securityKey.getSecurityKey().getId()) == SecurityKeyStatus.UNLICENSED) {
            userConsent.licenseExpired(securityKey.getSecurityKey().getId());
            sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
        } else {
            FidoMessenger.getInstance().dispatchMessage(FidoError.AUTHENTICATION_FAILED, FidoGeneration.FIDO_2_0, null);
            sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
        }
    }

    /**
     * Checks run in a fixed order and the first failing one ends the request: license upgrade,
     * Bluetooth on the PC, offline attempt limit, then offline time limit. Each failure sends the
     * error before showing its prompt.
     */
    private void checkRequirements() {
        Logger.d(2, "getAssertion: checkRequirements: ");
        if (state == State.DONE) return;
        goToState(State.PROCESSING);
        if (checkNeedToUpgrade()) {
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            userConsent.needToUpgrade(securityKey.getSecurityKey().getId());
        } else if (!checkBluetoothAvailabilityOnPC()) {
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            userConsent.bluetoothIsNotAvailableOnPC();
        } else if (checkOfflineUsageMaxAttemptReached()) {
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            userConsent.offlineAccessLimitationReached(OfflineAccessLimitationType.MAX_ATTEMPT_REACHED);
        } else if (checkOfflineUsageTimeLimitReached()) {
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
            userConsent.offlineAccessLimitationReached(OfflineAccessLimitationType.TIME_LIMIT_REACHED);
        } else {
            checkPinAuth();
        }
    }

    /**
     * Answers from the key's own upgrade flag; the state change only records that checking is
     * still under way.
     */
    private boolean checkNeedToUpgrade() {
        Logger.d(2, "getAssertion: checkNeedToUpgrade: ");
        goToState(State.PROCESSING);
        return securityKey.getSecurityKey().getShouldUpgradeLicense();
    }

    /**
     * Fails only on the pairing tool, for a business-workspace key that needs proximity, when
     * btInfo (held by the base class) is null or empty. Every other case passes.
     */
    private boolean checkBluetoothAvailabilityOnPC() {
        Logger.d(2, "getAssertion: checkBluetoothAvailabilityOnPC: ");
        goToState(State.PROCESSING);
        // check if bluetooth is on in PC
        if (Constants.INTERFACE == Interfaces.PAIRING_TOOL) {
            if ((btInfo == null || btInfo.isEmpty()) && securityKey.getSecurityKeyConfig().isProximityNeeded() && securityKey.getSecurityKeyWorkspace().getType() == WorkspaceType.BUSINESS) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies only while disconnected and only to credentials with a remote private key. Example:
     * a usage counter of 5 with a maximum of 5 counts as reached, and 4 of 5 does not.
     */
    private boolean checkOfflineUsageMaxAttemptReached() {
        Logger.d(2, "getAssertion: checkOfflineUsageMaxAttemptReached: ");
        return !NetworkStateHolder.INSTANCE.isConnected() && fido2Credential.getHasRemotePrivateKey() && securityKey.getSecurityKeyConfig().getOfflineAccessUsageCounter() >= securityKey.getSecurityKeyConfig().getOfflineAccessMaxAttempt();
    }

    /**
     * The expiry time is compared with System.currentTimeMillis(), so it is an epoch time in
     * milliseconds. An expiry equal to the current time already counts as reached.
     */
    private boolean checkOfflineUsageTimeLimitReached() {
        Logger.d(2, "getAssertion: checkOfflineUsageTimeLimitReached: ");
        return !NetworkStateHolder.INSTANCE.isConnected() && fido2Credential.getHasRemotePrivateKey() && System.currentTimeMillis() >= securityKey.getSecurityKeyConfig().getOfflineAccessExpireTime();
    }

    /**
     * Handles PIN cases in order: pinAuth without client PIN fails; an empty pinAuth reports
     * whether a PIN is set; pinAuth with protocol 1 is checked against the PIN token; a client-PIN
     * key without pinAuth continues with uv false; pinAuth with any other protocol fails. Requests
     * with neither pinAuth nor client PIN go on to the option, extension and consent steps.
     */
    private void checkPinAuth() {
        Logger.d(2, "getAssertion: checkPinAuth: ");
        if (state == State.DONE) return;
        goToState(State.PROCESSING);

        // pinAuth is only accepted when client PIN applies
        if (pinAuth != null && !isClientPin(securityKey)) {
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
        } else {
            // The stored PIN model for this key may be null. In that case an empty pinAuth reports
            // CTAP2_ERR_PIN_NOT_SET, and a protocol-1 check works with a null token.
            ClientPinModel clientPinModel = clientPinRepository.get(securityKey.getSecurityKey().getId());
            if (pinAuth != null && pinAuth.length == 0) {
                if (clientPinModel != null && clientPinModel.getPin() != null) {
                    sendError(new CtapException(CtapStatus.CTAP2_ERR_PIN_INVALID));
                } else {
                    sendError(new CtapException(CtapStatus.CTAP2_ERR_PIN_NOT_SET));
                }
            } else if (pinAuth != null && pinProtocol != null && pinProtocol.intValue() == 1) {
                byte[] pinToken = null;
                if (clientPinModel != null) pinToken = clientPinModel.getPinToken();
                // The expected pinAuth is computed by calcSaltAuth from the stored PIN token and
                // clientDataHash, and must match the sent value byte for byte.
                byte[] chkPinAuth = AuthenticatorExtensionProcessor.getInstance().calcSaltAuth(pinToken, clientDataHash);
                if (Arrays.equals(chkPinAuth, pinAuth)) {
                    // A matching pinAuth counts as user verification, so uv is set from the PIN.
                    // up still follows the requested UP option.
                    uv = true;
                    up = options.contains(OptionParameter.UP);
                    // After the PIN step, a prompt is still needed on the pairing tool when the
                    // key needs proximity, or when the policy needs location; otherwise the flow
                    // goes straight to the rpId check. This applies only when consent is required.
                    if (mustCheckUpOrUv() && Constants.INTERFACE == Interfaces.PAIRING_TOOL && securityKey.getSecurityKeyConfig().isProximityNeeded()) {
                        //check user proximity if pairing tool in user authentication needed mode
                        // in order to continue we need user proximity approval
                        startProximityService();
                        checkUserProximity();
                    } else if (mustCheckUpOrUv() && policyResponse != null && policyResponse.isLocationRequired()) {
                        // check user location if policy includes location in response
                        checkUserLocation();
                    } else {
                        checkRpID();
                    }
                } else {
                    sendError(new CtapException(CtapStatus.CTAP2_ERR_PIN_AUTH_INVALID));
                }
            } else if (pinAuth == null && isClientPin(securityKey)) {
                // With client PIN active but no pinAuth sent, uv stays false and the same routing
                // as a PIN match follows, so later steps can still ask for proximity or location.
                uv = false;
                up = options.contains(OptionParameter.UP);
                if (mustCheckUpOrUv() && Constants.INTERFACE == Interfaces.PAIRING_TOOL && securityKey.getSecurityKeyConfig().isProximityNeeded()) {
                    //check user proximity if pairing tool in user authentication needed mode
                    // in order to continue we need user proximity approval
                    startProximityService();
                    checkUserProximity();
                } else if (mustCheckUpOrUv() && policyResponse != null && policyResponse.isLocationRequired()) {
                    // check user location if policy includes location in response
                    checkUserLocation();
                } else {
                    checkRpID();
                }
            } else if (pinAuth != null) {
                // other wise - stop processing the request
                sendError(new CtapException(CtapStatus.CTAP2_ERR_PIN_AUTH_INVALID));
            } else {
                checkOptions();
            }
        }
    }

    /**
     * Pass-through step: no option is validated here beyond the state change, and control goes
     * straight on.
     */
    private void checkOptions() {
        Logger.d(2, "getAssertion: checkOptions: ");
        goToState(State.PROCESSING);
        checkExtensions();
    }

    /**
     * Pass-through step as well; extension outputs are produced later in getExtensions when
     * authenticator data is built.
     */
    private void checkExtensions() {
        Logger.d(2, "getAssertion: checkExtensions: ");
        goToState(State.PROCESSING);
        checkUserConsent();
    }

    /**
     * Refuses the request when the device cannot do user verification. When no consent is
     * required, signing starts at once and the interface branches below still run. Pairing tool
     * and hybrid transport always go through the presence step. NO_VERIFICATION keys on an
     * unlocked device need no prompt, and every other case asks for user verification.
     */
    private void checkUserConsent() {
        Logger.d(2, "getAssertion: checkUserConsent: ");
        if (state == State.DONE) return;
        goToState(State.PROCESSING);

        // check if device is secure
        if (!userConsent.isUserVerificationApplicable()) {
            sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_VERIFICATION_NOT_APPLICABLE));
            userConsent.deviceIsNotSecure();
        } else {
            // no user consent is required, continue silently
            if (!mustCheckUpOrUv()) {
                checkRpID();
            }
            if (Constants.INTERFACE == Interfaces.PAIRING_TOOL || Constants.INTERFACE == Interfaces.HYBRID_TRANSPORT) {
                checkUserPresence();
            } else if (securityKey.getSecurityKeyConfig().getVerificationType() == SecurityKeyVerificationType.NO_VERIFICATION && !LockScreenUtils.isDeviceLocked(App.getAppContext())) {
                // check if user location needed
                if (policyResponse != null && policyResponse.isLocationRequired()) {
                    // The location prompt replaces the presence or verification prompt for
                    // unlocked NO_VERIFICATION keys whenever the policy requires location.
                    checkUserLocation();
                } else if (mustCheckUpOrUv()) {
                    //check policy status if needed and continue if only policy is checked
                    if (securityKey.getShouldCheckPolicy() && checkingPolicy) {
                        Logger.d(2, "getAssertion: checkUserConsent: policy check is in progress, wait to finish");
                    } else {
                        // No prompt is shown on this branch, so the UP and UV flags are taken
                        // directly from the request options.
                        setUserConsentFlags();
                        checkRpID();
                    }
                }
            } else {
                // Reached for keys with a verification type other than NO_VERIFICATION, or when
                // the device is locked, on interfaces other than pairing tool and hybrid.
                checkUserVerification();
            }
        }
    }

    /**
     * Returns without action if a prompt is already open or the command was cancelled. A cached
     * result for the same rpId is replayed; otherwise the presence prompt is shown. A presence
     * that did not also verify the user goes on to verification when the key requires it or the
     * device is locked. Otherwise the flow goes to proximity, then location, then the flags and
     * the rpId check.
     */
    private void checkUserPresence() {
        Logger.d(2, "getAssertion: checkUserPresence: ");
        if(isCanceled()) return;
        goToState(State.UP_NEEDED);
        if(Constants.IS_UP_UV_ONGOING){
            Logger.d(2, "getAssertion: checkUserPresence: IS_UP_UV_ONGOING= true");
        }else if (CacheManager.INSTANCE.getMultipleAccountPresenceRpCacheEntry() != null && CacheManager.INSTANCE.getMultipleAccountPresenceRpCacheEntry().getKey().equals(rpId)) {
            Logger.d(2, "getAssertion: checkUserPresence: there is a cached presence result available with same RP.");
            // In the cached entry for this rpId, the first key stores whether the user was present
            // and its value stores whether that prompt also verified the user, as written by the
            // listener below.
            if (CacheManager.INSTANCE.getMultipleAccountPresenceRpCacheEntry().getValue().entrySet().iterator().next().getKey()) {
                if (!CacheManager.INSTANCE.getMultipleAccountPresenceRpCacheEntry().getValue().entrySet().iterator().next().getValue() && (securityKey.getSecurityKeyConfig().getVerificationType() != SecurityKeyVerificationType.NO_VERIFICATION || LockScreenUtils.isDeviceLocked(App.getAppContext()))) {
                    //check for user verification. user presence result is dismissed
                    if(Constants.INTERFACE == Interfaces.PAIRING_TOOL && securityKey.getSecurityKeyConfig().isProximityNeeded()){
                        //check user proximity if pairing tool in user authentication needed mode
                        //in order to continue we need user proximity approval
                        startProximityService();
                    }
                    checkUserVerification();
                } else {
                    if(Constants.INTERFACE == Interfaces.PAIRING_TOOL && securityKey.getSecurityKeyConfig().isProximityNeeded()){
                        //check user proximity if pairing tool in user authentication needed mode
                        //in order to continue we need user proximity approval
                        startProximityService();
                        checkUserProximity();
                    } else if(policyResponse!= null && policyResponse.isLocationRequired()){
                        // check user location if policy includes location in response
                        checkUserLocation();
                    } else if(mustCheckUpOrUv()){
                        //check policy status if needed and continue if only policy is checked
                        if (securityKey.getShouldCheckPolicy() && checkingPolicy) {
                            // Nothing more happens here. When the policy answer arrives, its
                            // callback calls updateSecurityKeyStatus, which runs the chain again
                            // and reaches this step with the presence result already cached.
                            Logger.d(2, "getAssertion: checkUserPresence: policy check is in progress, wait to finish");
                        } else {
                            setUserConsentFlags();
                            checkRpID();
                        }
                    }
                }
            } else {
                // A cached denial fails the request only when consent is required; otherwise the
                // signing already started in checkUserConsent stands.
                if (mustCheckUpOrUv()) {
                    sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                }
            }
        } else {
            // The flag is static and shared by the presence, verification, proximity and location
            // steps, so only one prompt is open at a time. Each listener callback clears it.
            Constants.IS_UP_UV_ONGOING = true;
            String userLabel = getCredentialLabel();
            userConsent.userPresence(securityKey.getSecurityKeyConfig().getName(), UserConsentType.FIDO2_AUTHENTICATION, rpId, userLabel, new UpListener() {
                @Override
                public void onUserPresent(boolean isVerified) {
                    Constants.IS_UP_UV_ONGOING = false;
                    Logger.d(2, "getAssertion: checkUserPresence: onUserPresent isVerified : " + isVerified);
                    // The result is cached before branching, so a re-run of the chain after a
                    // policy answer takes the cached path instead of prompting again.
                    CacheManager.INSTANCE.addToMultipleAccountPresenceRpCacheMap(rpId, true, isVerified);
                    if (!isVerified && (securityKey.getSecurityKeyConfig().getVerificationType() != SecurityKeyVerificationType.NO_VERIFICATION || LockScreenUtils.isDeviceLocked(App.getAppContext()))) {
                        //check for user verification. user presence result is dismissed
                        if(Constants.INTERFACE == Interfaces.PAIRING_TOOL && securityKey.getSecurityKeyConfig().isProximityNeeded()){
                            //check user proximity if pairing tool in user authentication needed mode
                            //in order to continue we need user proximity approval
                            startProximityService();
                        }
                        checkUserVerification();
                    } else {
                        if(Constants.INTERFACE == Interfaces.PAIRING_TOOL && securityKey.getSecurityKeyConfig().isProximityNeeded()){
                            //check user proximity if pairing tool in user authentication needed mode
                            //in order to continue we need user proximity approval
                            startProximityService();
                            checkUserProximity();
                        } else if(policyResponse!= null && policyResponse.isLocationRequired()){
                            // check user location if policy includes location in response
                            checkUserLocation();
                        } else if(mustCheckUpOrUv()){
                            //check policy status if needed and continue if only policy is checked
                            if (securityKey.getShouldCheckPolicy() && checkingPolicy) {
                                Logger.d(2, "getAssertion: checkUserPresence: policy check is in progress, wait to finish");
                            } else {
                                setUserConsentFlags();
                                checkRpID();
                            }
                        }
                    }
                }

                @Override
                public void onUserDenied() {
                    Logger.d(2, "getAssertion: checkUserPresence: onUserDenied");
                    Constants.IS_UP_UV_ONGOING = false;
                    if (mustCheckUpOrUv()) {
                        sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                    } else {
                        // When consent is not required, the denial is only cached as not present
                        // and not verified, so later requests for this rpId replay it.
                        CacheManager.INSTANCE.addToMultipleAccountPresenceRpCacheMap(rpId, false, false);
                    }
                }
            });
        }
    }

    /**
     * Works like the presence step but with a boolean cached per rpId. A cached or new
     * verification goes on to proximity (pairing tool with proximity needed), then location, then
     * flags and the rpId check. A cached or new denial fails only when consent is required.
     */
    private void checkUserVerification() {
        Logger.d(2, "getAssertion: checkUserVerification: ");
        if(isCanceled()) return;
        goToState(State.UP_NEEDED);
        if(Constants.IS_UP_UV_ONGOING){
            Logger.d(2, "getAssertion: checkUserVerification: IS_UP_UV_ONGOING= true");
        }else if (CacheManager.INSTANCE.getMultipleAccountVerificationRpCache(rpId) != null) {
            // The cache returns a Boolean that was checked for null just above, so unboxing it
            // here is safe from a null value.
            boolean isVerified = CacheManager.INSTANCE.getMultipleAccountVerificationRpCache(rpId);
            Logger.d(2, "getAssertion: checkUserVerification: there is a cached verification result available with same RP : isVerified : " + isVerified);
            if (isVerified) {
                if (securityKey.getSecurityKeyConfig().isProximityNeeded() && Constants.INTERFACE == Interfaces.PAIRING_TOOL) {
                    checkUserProximity();
                } else if(policyResponse!= null && policyResponse.isLocationRequired()){
                    // check user location if policy includes location in response
                    checkUserLocation();
                } else if(mustCheckUpOrUv()){
                    //check policy status if needed and only continue if policy is checked
                    if (securityKey.getShouldCheckPolicy() && checkingPolicy) {
                        // Waits for the policy answer; its callback re-enters through
                        // updateSecurityKeyStatus and finds this verification result in the cache.
                        Logger.d(2, "getAssertion: checkUserVerification: policy check is in progress, wait to finish");
                    } else {
                        setUserConsentFlags();
                        checkRpID();
                    }
                }
            } else {
                if (mustCheckUpOrUv()) {
                    sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                }
            }
        } else {
            Constants.IS_UP_UV_ONGOING = true;
            String userLabel = getCredentialLabel();
            userConsent.userVerification(UserConsentType.FIDO2_AUTHENTICATION, rpId, userLabel, new UvListener() {
                @Override
                public void onUserVerified() {
                    Constants.IS_UP_UV_ONGOING = false;
                    Logger.d(2, "getAssertion: checkUserVerification: onUserVerified");
                    // Cached per rpId, so the next request for the same RP skips the verification
                    // prompt while the cache lasts.
                    CacheManager.INSTANCE.setMultipleAccountVerificationRpCache(rpId, true);
                    if (securityKey.getSecurityKeyConfig().isProximityNeeded() && Constants.INTERFACE == Interfaces.PAIRING_TOOL) {
                        checkUserProximity();
                    } else if(policyResponse!= null && policyResponse.isLocationRequired()){
                        // check user location if policy includes location in response
                        checkUserLocation();
                    } else if(mustCheckUpOrUv()){
                        //check policy status if needed and only continue if policy is checked
                        if (securityKey.getShouldCheckPolicy() && checkingPolicy) {
                            Logger.d(2, "getAssertion: checkUserVerification: policy check is in progress, wait to finish");
                        } else {
                            setUserConsentFlags();
                            checkRpID();
                        }
                    }
                }

                @Override
                public void onUserDenied() {
                    Logger.d(2, "getAssertion: checkUserVerification: onUserDenied");
                    Constants.IS_UP_UV_ONGOING = false;
                    if (mustCheckUpOrUv()) {
                        sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                    } else {
                        CacheManager.INSTANCE.setMultipleAccountVerificationRpCache(rpId, false);
                    }
                }
            });
        }
    }

    /**
     * Asks the user's nearby device to confirm presence, with the result cached per rpId. When
     * proximity is confirmed, the flow goes to location if the policy needs it, otherwise to the
     * rpId check. setUserConsentFlags is skipped for client-PIN keys so the uv set by the PIN
     * check is not overwritten by the UV option.
     */
    private void checkUserProximity() {
        Logger.d(2, "getAssertion: checkUserProximity: ");
        if(isCanceled()) return;
        goToState(State.UP_NEEDED);
        if(Constants.IS_UP_UV_ONGOING){
            Logger.d(2, "getAssertion: checkUserProximity: IS_UP_UV_ONGOING= true");
        }else if (CacheManager.INSTANCE.getMultipleAccountProximityRpCacheEntry() != null && CacheManager.INSTANCE.getMultipleAccountProximityRpCacheEntry().getKey().equals(rpId)) {
            Logger.d(2, "getAssertion: checkUserProximity: there is a cached proximity result available with same RP.");
            if (CacheManager.INSTANCE.getMultipleAccountProximityRpCacheEntry().getValue()) {
                //check user location if policy state is true
                if(policyResponse!= null && policyResponse.isLocationRequired()){
                    checkUserLocation();
                } else if(mustCheckUpOrUv()){
                    //check policy status if needed and only continue if policy is checked
                    if (securityKey.getShouldCheckPolicy() && checkingPolicy) {
                        Logger.d(2, "getAssertion: checkUserProximity: policy check is in progress, wait to finish");
                    } else {
                        if (!isClientPin(securityKey))
                            setUserConsentFlags();
                        checkRpID();
                    }
                }
            } else {
                // A cached proximity failure ends the request only when consent is required.
                if (mustCheckUpOrUv()) {
                    sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                }
            }
        } else {
            Constants.IS_UP_UV_ONGOING = true;
            // The prompt receives the key id so that proximity is checked against the device
            // paired with this security key.
            userConsent.userProximity(UserConsentType.FIDO2_AUTHENTICATION, rpId, getCredentialLabel(), securityKey.getSecurityKey().getId(), new ProximityListener() {
                @Override
                public void onDeviceFound() {
                    Constants.IS_UP_UV_ONGOING = false;
                    Logger.d(2, String.format("getAssertion: checkUserProximity: onDeviceFound : rpId= %s", rpId));
                    CacheManager.INSTANCE.addToMultipleAccountProximityRpCacheMap(rpId, true);
                    //check user location if policy state is true
                    if(policyResponse!= null && policyResponse.isLocationRequired()){
                        checkUserLocation();
                    } else if(mustCheckUpOrUv()){
                        //check policy status if needed and only continue if policy is checked
                        if (securityKey.getShouldCheckPolicy() && checkingPolicy) {
                            Logger.d(2, "getAssertion: checkUserProximity: policy check is in progress, wait to finish");
                        } else {
                            if (!isClientPin(securityKey))
                                setUserConsentFlags();
                            checkRpID();
                        }
                    }
                }

                @Override
                public void onUserDenied() {
                    Constants.IS_UP_UV_ONGOING = false;
                    if (mustCheckUpOrUv()) {
                        sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                    } else {
                        CacheManager.INSTANCE.addToMultipleAccountProximityRpCacheMap(rpId, false);
                    }
                }

            });
        }
    }

    /**
     * Starts the location service first; it runs only for business premium keys. A cached location
     * is used at once and the service is stopped. Otherwise the location prompt is shown, unless
     * another prompt is open. Only when consent is required does a found location lead to signing.
     */
    private void checkUserLocation() {
        Logger.d(2, "getAssertion: checkUserLocation: ");
        if(isCanceled()) return;
        startLocationService();
        goToState(State.UP_NEEDED);
        if (CacheManager.INSTANCE.getUserLocation() != null) {
            Logger.d(2, "getAssertion: checkUserLocation: cached location is present");
            stopLocationService();
            //check user presence acknowledgement and continue if only user location is acknowledged
            if (mustCheckUpOrUv()) {
                // Copies the cached coordinates into userLocation, which genResponse passes to the
                // provider's sign call.
                userLocation = new UserLocation(CacheManager.INSTANCE.getUserLocation().getLat(), CacheManager.INSTANCE.getUserLocation().getLng()) ;
                if (!isClientPin(securityKey))
                    setUserConsentFlags();
                checkRpID();
            }
        }else if(Constants.IS_UP_UV_ONGOING){
            Logger.d(2, "getAssertion: checkUserLocation: IS_UP_UV_ONGOING= true");
        }else{
            Constants.IS_UP_UV_ONGOING = true;
            userConsent.userLocation(UserConsentType.FIDO2_AUTHENTICATION, rpId, getCredentialLabel(), new UserLocationListener() {
                @Override
                public void onUserLocationFound(double latitude, double longitude) {
                    Logger.d(2, "getAssertion: checkUserLocation: onUserLocationFound " + latitude + "," + longitude);
                    Constants.IS_UP_UV_ONGOING = false;
                    userLocation = new UserLocation(latitude, longitude);
                    //check user presence acknowledgement and continue if only user location is acknowledged
                    if (mustCheckUpOrUv()) {
                        if (!isClientPin(securityKey))
                            setUserConsentFlags();
                        checkRpID();
                    }
                }

                @Override
                public void onUserLocationNotFound() {
                    Constants.IS_UP_UV_ONGOING = false;
                    // Without a location fix, the request fails when consent is required;
                    // otherwise the missing location is only recorded by clearing the ongoing
                    // flag.
                    if (mustCheckUpOrUv()) {
                        sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                    }
                }
            });
        }
    }

    /**
     * Sets UP and UV from the request options, not from which prompt ran. Example: options with
     * only UP give up true and uv false, so getFlags yields 0x01.
     */
    private void setUserConsentFlags() {
        Logger.d(2, "getAssertion: setUserConsentFlags: ");
        this.up = options.contains(OptionParameter.UP);
        this.uv = options.contains(OptionParameter.UV);
    }

    /**
     * The chosen credential must belong to the requested rpId, or the request fails with
     * CTAP2_ERR_INVALID_CREDENTIAL. Requests asking for UV pass an extra authorization check
     * before signing.
     */
    private void checkRpID() {
        Logger.d(2, "getAssertion: checkRpID: ");
        if (state == State.DONE) return;
        goToState(State.PROCESSING);
        // check if rpId is appropriate
        if (fido2Credential.getRpId().equals(rpId)) {
            // check if we need user authorization
            if (options.contains(OptionParameter.UV)) {
                checkUserAuthorization();
            } else {
                checkSign();
            }
        } else {
            sendError(new CtapException(CtapStatus.CTAP2_ERR_INVALID_CREDENTIAL));
        }
    }

    /**
     * A forced update blocks the assertion. The error is sent first, then 800 ms later on the main
     * looper the user is asked to update: in the app when it is foregrounded, through a
     * notification otherwise. Without a forced update, the key status decides as in
     * updateSecurityKeyStatus, except that other statuses name the workspace (or its id) in the
     * error.
     */
    private void checkUserAuthorization() {
        Logger.d(2, "getAssertion: checkUserAuthorization: ");
        goToState(State.PROCESSING);
        if (secureSharedPreferences.getIsForceUpdate()) {
            // force update is required
            sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (App.Companion.isAppForegrounded()) {
                    UpdateRepo.getInstance().notifyToUpdate();
                } else {
                    UpdateHelper.showUpdateNotification(UpdateStatus.UPDATE_REQUIRED);
                }
            }, 800);
        } else {
            // The status is read again here, so a status changed since updateSecurityKeyStatus ran
            // is still honoured.
            switch (securityKeyRepository.getKeyStatus(securityKey.getSecurityKey().getId())) {
                case ACTIVE:
                    checkSign();
                    break;
                case UNLICENSED:
                    userConsent.licenseExpired(securityKey.getSecurityKey().getId());
                    sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                    break;
                default:
                    FidoMessenger.getInstance().dispatchMessage(FidoError.ERROR_USER_NOT_AUTHORIZED, FidoGeneration.FIDO_2_0, getAccountInfo(securityKey.getSecurityKeyWorkspace().getName(), securityKey.getSecurityKeyWorkspace().getId()));
                    sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                    break;
            }
        }
    }

    /**
     * Runs genResponse and handles its result. On success it dispatches the info message, stores
     * the credential's last-used time, counts UV assertions and sends the response. A null result
     * ends the command in DONE without a new error. A NullPointerException raised while building
     * the response becomes CTAP1_ERR_OTHER.
     */
    private void checkSign() {
        Logger.d(2, "getAssertion: checkSign: ");
        if (state == State.DONE) return;
        goToState(State.PROCESSING);
        try {
            genResponse(false, new SignatureDataProviderCallBack() {
                @Override
                public void onResponse(byte[] signatureData) {
                    Logger.d(2, String.format("getAssertion: checkSign: onResponse: signatureData= %s", Converter.encodeToHexadecimal(signatureData)));
                    if (signatureData != null) {
                        // successful authentication
                        FidoMessenger.getInstance().dispatchMessage(silentAuthentication ? FidoInfo.INFO_USER_AUTHENTICATED_SILENTLY : FidoInfo.INFO_USER_AUTHENTICATED, FidoGeneration.FIDO_2_0, fido2Rp.getLabel(), fido2User.getLabel());
                        // update last used for used credential
                        fido2Credential.setLastUsed(System.currentTimeMillis());
                        fido2CredentialRepository.updateAsyncJava(fido2Credential);
                        // increase successful get assertion count
                        if (options.contains(OptionParameter.UV)) {
                            // The success count is capped at 100. Example: 99 becomes 100, and 100
                            // stays 100.
                            int count = SharedPreferencesHelper.getSuccessfulGetAssertionCount();
                            if (count < 100) {
                                SharedPreferencesHelper.setSuccessfulGetAssertionCount(count + 1);
                            }
                        }
                        sendResponse(securityKey.getSecurityKey().getId(), signatureData);
                        // The rpId is added to WindowsLoginHistory only after the response is
                        // sent; clearCache reads this history to keep cached consent for requests
                        // without UP.
                        WindowsLoginHistory.INSTANCE.addToHistory(rpId);
                    } else {
                        // failed to genResponse
                        // abort on previous error
                        if (!state.equals(State.DONE))
                            goToState(State.DONE);
                    }
                }

                // Only logged here, because genResponse's own error handler has already sent the
                // CTAP error and any message.
                @Override
                public void onError(Throwable caller) {
                    Logger.e(2, String.format("getAssertion: checkSign: onError: error= %s", caller.getMessage()));
                }

                @Override
                public void onNetworkError() {

                }
            });
        }catch (NullPointerException e){
            e.printStackTrace();
            sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
        }
    }

    /**
     * Builds the response map: 1 credential, 2 authData, 3 signature, 4 user, 5
     * numberOfCredentials. authData is built first, which also bumps the stored crypto counter.
     * The signature is then requested asynchronously, and the map is encoded and passed to
     * callback in the provider's success handler.
     */
    public void genResponse(Boolean forceOfflineProvider, SignatureDataProviderCallBack callback) {
        Logger.d(2, "getAssertion: genResponse: ");
        if (state == State.DONE) return;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        Map map = new Map();

        // 0x01 credential
        if (rpId == null || clientDataHash == null) {
            Logger.e(2, "getAssertion: genResponse: rpId or clientDataHash is null. aborted.");
            callback.onResponse(null);
        }
        // getCredential always returns a descriptor, so key 1 is present whenever the chosen
        // credential's id decodes.
        credential = getCredential();
        if (credential != null) {
            Map credentialMap = (Map) credential.toCborData();
            map.put(new UnsignedInteger(1), credentialMap);
        }
        // 0x02 authData
        authData = getAuthData();
        if (authData != null) {
            ByteString authDataByteString = new ByteString(authData);
            map.put(new UnsignedInteger(2), authDataByteString);
        }
        // 0x03 signature
        byte[] clientDataAndAuthData = Bytes.concat(authData, clientDataHash);
        if(fido2Credential.getStorageLocation()== StorageLocation.ON_CLOUD_HSM){
            // For cloud-HSM credentials the remote provider is used unless the call is an offline
            // retry, or the device is disconnected and the credential has a remote private key.
            // Example: connected gives remote; disconnected with a remote key gives offline;
            // disconnected without one still gives remote.
            if (!forceOfflineProvider && (NetworkStateHolder.INSTANCE.isConnected() || !fido2Credential.getHasRemotePrivateKey())) {
                encryptionProvider= new RemoteHSMEncryptionProvider(securityKey.getSecurityKey());
            } else {
                encryptionProvider=new OfflineEncryptionProvider(credentialsPrivateKeySharedPreferences);
            }
        } else if (fido2Credential.getStorageLocation()== StorageLocation.ON_SMARTPHONE){
            encryptionProvider=new KeyChainEncryptionProvider(fido2CredentialRepository);
        } else {
            FidoMessenger.getInstance().dispatchMessage(FidoError.AUTHENTICATION_FAILED, FidoGeneration.FIDO_2_0, null);
            sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
            return;
        }
        // The fourth argument is true when no user consent was required for this request.
        encryptionProvider.sign(fido2Credential.getId(), clientDataAndAuthData, userLocation, !mustCheckUpOrUv(),  new SignatureDataProviderCallBack() {
            @Override
            public void onResponse(byte[] data) {
                Logger.d(2, String.format("getAssertion: genResponse: onResponse: data= %s", Converter.encodeToHexadecimal(data)));
                if (data != null) {
                    // When no signature bytes arrive, key 3 is left out but the rest of the map is
                    // still encoded and returned.
                    ByteString signature = new ByteString(data);
                    map.put(new UnsignedInteger(3), signature);
                }
                user = getUser();
                if (user != null) {
                    Map userMap = (Map) user.toCborData();
                    map.put(new UnsignedInteger(4), userMap);
                }

                // Evaluated before assertionCounter is incremented, so a count above 1 is reported
                // only on the first response of the request.
                numberOfCredentials = getNumberOfCredentials();
                if (numberOfCredentials != null) {
                    UnsignedInteger unsignedInteger = new UnsignedInteger(numberOfCredentials);
                    map.put(new UnsignedInteger(5), unsignedInteger);
                }

                assertionCounter++;
                try {
                    new CborEncoder(baos).encode(new CborBuilder().add(map).build());
                    Logger.d(2, String.format("getAssertion: genResponse: onResponse: data= %s", Converter.encodeToHexadecimal(baos.toByteArray())));

                    // prepare log events if provider is not remote HSM
                    prepareLocalLogItems(encryptionProvider);
                    // increase offline usage attempt if the offline provider was used
                    if(encryptionProvider instanceof OfflineEncryptionProvider){
                        // increase offline attempt
                        securityKeyConfigRepository.increaseOfflineUsageCounter(securityKey.getSecurityKeyConfig().getId());
                    }
                    // A successful offline signature raises the key's offline usage counter, which
                    // checkOfflineUsageMaxAttemptReached compares with the maximum on later
                    // requests.
                    callback.onResponse(baos.toByteArray());
                } catch (CborException e) {
                    e.printStackTrace();
                    Logger.e(2, "getAssertion: genResponse: onResponse: error.", e);
                    callback.onResponse(null);
                }
            }

            @Override
            public void onError(Throwable caller) {
                Logger.e(2, String.format("getAssertion: genResponse: onError: error= %s", caller.getMessage()));
                // Takes back the counter increment made by getCounter. Example: stored 41,
                // getCounter wrote 42, the signature fails, 41 is written back, and an offline
                // retry writes 42 again.
                int newCounter = ((int) securityKeyRepository.getCryptoCounter(securityKey.getSecurityKey().getId())) - 1;
                securityKey.getSecurityKey().setCryptoCounter(newCounter);
                securityKeyRepository.updateCryptoCounter(securityKey.getSecurityKey().getId(), newCounter);
                // Falls back to offline signing only for remote-HSM failures caused by an
                // unreachable host or socket, and only for credentials with a remote private key.
                // The offline attempt and time limits are checked before retrying with
                // forceOfflineProvider; every other failure is not authorized.
                if (encryptionProvider instanceof RemoteHSMEncryptionProvider &&
                        (caller instanceof UnknownHostException || caller instanceof SocketException) &&
                        fido2Credential.getHasRemotePrivateKey()) {
                    // check limitations
                    if (securityKey.getSecurityKeyConfig().getOfflineAccessUsageCounter() >= securityKey.getSecurityKeyConfig().getOfflineAccessMaxAttempt()) {
                        // check max usage
                        // offline usage counter exceeded
                        sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                        userConsent.offlineAccessLimitationReached(OfflineAccessLimitationType.MAX_ATTEMPT_REACHED);
                    } else if (System.currentTimeMillis() >= securityKey.getSecurityKeyConfig().getOfflineAccessExpireTime()) {
                        // check time limitation
                        // offline access time limit reached
                        sendError(new CtapException(CtapStatus.CTAP1_ERR_OTHER));
                        userConsent.offlineAccessLimitationReached(OfflineAccessLimitationType.TIME_LIMIT_REACHED);
                    } else {
                        // should retry again with offline provider
                        genResponse(true, callback);
                    }
                } else {
                    sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                    if (caller instanceof CallException) {
                        CallException callException = (CallException) caller;
                        // A 403 answer means the server refused on policy grounds. The procedure
                        // is cancelled as DID_NOT_MEET_POLICIES and the title and message from the
                        // JSON body are shown. The return skips the generic authentication-failed
                        // message.
                        if (callException.getResponseCode() == 403) {
                            // error is due to policy checking
                            // force to cancel the procedure
                            GetAssertion.this.userConsent.cancel(CtapCommand.AUTHENTICATOR_GET_ASSERTION, ProcedureCancellationType.DID_NOT_MEET_POLICIES);
                            GetAssertion.this.userConsent.policyError(callException.getResponseBodyAsJsonObject().optString("title"), callException.getResponseBodyAsJsonObject().optString("message"));
                            return;
                        }
                    }
                    FidoMessenger.getInstance().dispatchMessage(FidoError.AUTHENTICATION_FAILED, FidoGeneration.FIDO_2_0, null);
                }
            }

            @Override
            public void onNetworkError() {
                // A network error from the remote HSM provider leads straight to a retry with
                // forceOfflineProvider set. Any other provider reports missing internet and fails
                // the request.
                if (encryptionProvider instanceof RemoteHSMEncryptionProvider) {
                    genResponse(true, callback);
                } else {
                    FidoMessenger.getInstance().dispatchMessage(FidoError.INTERNET_NOT_AVAILABLE, FidoGeneration.FIDO_2_0, App.Companion.getAppContext().getString(R.string.title_network_unavailable));
                    sendError(new CtapException(CtapStatus.VANCOKEY_ERR_USER_NOT_AUTHORIZED));
                }
            }
        });
    }

    /**
     * Runs only for local signing, meaning the offline or keychain provider. The credential id is
     * stored for the action log, the log is flagged for upload, and it is marked visible to the
     * user when consent was required.
     */
    private void prepareLocalLogItems(EncryptionProvider provider) {
        Logger.d(2, "getAssertion: prepareLocalLogItems: provider : " + provider.getClass().getSimpleName());
        if (!(provider instanceof RemoteHSMEncryptionProvider)) {
            secureSharedPreferences.storeLastUsedLocalCredentialId(fido2Credential.getId());
            Constants.SHOULD_SEND_ACTION_LOG_TO_SERVER = true;
            Constants.ACTION_LOG_SHOULD_BE_VISIBLE_TO_USER = mustCheckUpOrUv();
        }
    }

    /**
     * Skips every prompt: flags come straight from the options, silent mode changes the success
     * message, and the flow goes directly to the rpId check.
     */
    private void goSilent() {
        Logger.d(2, "getAssertion: goSilent: ");
        if (state == State.DONE) return;
        silentAuthentication = true;
        setUserConsentFlags();
        checkRpID();
    }

    /**
     * Uses the workspace name when present and falls back to the workspace id when the name is
     * null.
     */
    private String getAccountInfo(String workspaceName, String workspaceId) {
        Logger.d(2, "getAssertion: getAccountInfo: ");
        String accountInfo = workspaceName;
        if (accountInfo == null) {
            accountInfo = workspaceId;
        }
        return accountInfo;
    }

    /**
     * Builds the response credential descriptor: type public-key, id decoded from the stored hex
     * id, and a single usb transport.
     */
    private PublicKeyCredentialDescriptor getCredential() {
        Logger.d(2, "getAssertion: getCredential: ");
        PublicKeyCredentialType type = PublicKeyCredentialType.ofValue("public-key");
        byte[] id = getCredentialId();
        List<AuthenticatorTransport> transports = new ArrayList<>();
        transports.add(AuthenticatorTransport.ofValue("usb"));

        PublicKeyCredentialDescriptor instance = new PublicKeyCredentialDescriptor();
        instance.type = type;
        instance.id = id;
        instance.transports = transports;

        return instance;
    }

    /**
     * Layout is rpIdHash (32 bytes), flags (1 byte), counter (4 bytes) and optional CBOR extension
     * output. Without extensions the result is 37 bytes. Calling it also bumps the stored crypto
     * counter through getCounter.
     */
    private byte[] getAuthData() {
        Logger.d(2, "getAssertion: getAuthData: ");
        byte[] rpIdHash = getRpIdHash();
        byte[] counter = getCounter();
        byte[] extensions = getExtensions();

        if(extensions != null && extensions.length != 0)
            ed = true;

        // flags are read after the ED flag has been set
        return Bytes.concat(rpIdHash, new byte[]{getFlags()}, counter, extensions);
    }

    /**
     * The user id is always returned. Name, display name and icon are included only when the
     * request asked for UV.
     */
    private PublicKeyCredentialUserEntity getUser() {
        Logger.d(2, "getAssertion: getUser: ");
        String name = fido2User.getName();
        String icon = fido2User.getIcon();
        // User ids are stored as hex strings and decoded back to the raw bytes sent in the
        // response.
        byte[] id = Converter.decodeFromHexadecimal(fido2User.getId());
        String display = fido2User.getDisplayName();
        PublicKeyCredentialUserEntity instance = new PublicKeyCredentialUserEntity();
        instance.id = id;
        if (options.contains(OptionParameter.UV)) {
            instance.name = name;
            instance.displayName = display;
            instance.icon = icon;
        }
        return instance;
    }

    /**
     * Returns the count only when above 1 and on the first response. Example: 3 eligible
     * credentials on the first response give 3; after checkDisplay set the count to 1 the result
     * is null, so key 5 is omitted.
     */
    private BigInteger getNumberOfCredentials() {
        Logger.d(2, "getAssertion: getNumberOfCredentials: ");
        return numberOfCredentials != null && numberOfCredentials.intValue() > 1 && assertionCounter == 0 ? numberOfCredentials : null;
    }

    private byte[] getRpIdHash() {
        Logger.d(2, "getAssertion: getRpIdHash: ");
        // The SHA-256 hash of the rpId string, computed through CryptoUtils, forms the first 32
        // bytes of authenticator data.
        return CryptoUtils.sha("SHA-256", rpId);
    }

    /**
     * Each set flag ORs in its bit. Example: up and uv give 0x05, and adding ed gives 0x85. The
     * compound |= narrows back to byte, so 0x80 lands in the sign bit.
     */
    private byte getFlags() {
        Logger.d(2, "getAssertion: getFlags: ");
        byte flags = 0;
        if (ed) {
            flags |= 0b1000_0000;
        }
        if (at) {
            flags |= 0b0100_0000;
        }
        if (uv) {
            flags |= 0b0000_0100;
        }
        if (up) {
            flags |= 0b0000_0001;
        }
        return flags;
    }

    /**
     * Reads the stored counter and, on the first response only, increments it and writes it to
     * both the in-memory key and the repository. Example: stored 41 yields 42 encoded as 4 bytes
     * by LengthUtils.
     */
    private byte[] getCounter() {
        Logger.d(2, "getAssertion: getCounter: ");
        int cc = (int) securityKeyRepository.getCryptoCounter(securityKey.getSecurityKey().getId());
        if (assertionCounter == 0) {
            ++cc;
            securityKey.getSecurityKey().setCryptoCounter(cc);
            securityKeyRepository.updateCryptoCounter(securityKey.getSecurityKey().getId(), cc);
        }
        return LengthUtils.convertIntToBytes(cc, 4);
    }

    private byte[] getCredentialId() {
        Logger.d(2, "getAssertion: getCredentialId: ");
        // Credential ids are kept as hex strings, so they are decoded back to the raw id bytes for
        // the descriptor.
        return Converter.decodeFromHexadecimal(fido2Credential.getId());
    }

    /**
     * Returns empty bytes when no extensions were requested, when the credential has no
     * credRandom, or when the processor finds none it can serve. Otherwise each eligible extension
     * maps to its output in a CBOR map. The output uses 32 bytes of the decoded credRandom, chosen
     * by the UV option, and the last ECDH key pair of the ClientPin instance.
     */
    private byte[] getExtensions() {
        Logger.d(2, "getAssertion: getExtensions: ");
        if (extensions == null || extensions.size() == 0) {
            return new byte[0];
        } else {
            if (fido2Credential.getCredRandom() == null) {
                return new byte[0];
            } else {
                List<String> availableExtensions = AuthenticatorExtensionProcessor.getInstance().generateAuthenticatorEligibleExtensions(extensions.keySet());
                if (availableExtensions == null || availableExtensions.size() == 0) {
                    return new byte[0];
                } else {
                    Map map = new Map();
                    for (String ext : availableExtensions) {
                        // second half of credRandom is used with user verification, first half without
                        byte[] te = options.contains(OptionParameter.UV) ? Arrays.copyOfRange(Converter.decodeFromHexadecimal(fido2Credential.getCredRandom()), 32, 64) : Arrays.copyOfRange(Converter.decodeFromHexadecimal(fido2Credential.getCredRandom()), 0, 32);
                        map.put(
                                new UnicodeString(ext),
                                new ByteString(AuthenticatorExtensionProcessor.getInstance().generateAuthenticatorExtensionOutput(te, ext, ((ClientPin) AbstractSingleton.getInstance(ClientPin.class)).getLastGeneratedECDHKeyPair(), extensions.get(ext)))
                        );
                    }
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        new CborEncoder(baos).encode(new CborBuilder().add(map).build());
                        return baos.toByteArray();
                    } catch (CborException e) {
                        e.printStackTrace();
                        // On an encoding failure the result is null, which getAuthData treats as
                        // no extensions when deciding the ed flag.
                        return null;
                    }
                }
            }
        }
    }

    /**
     * Looks up the RP record for rpId and its default credential id. If that id is among the
     * eligible credentials, fido2Credential is set to it and true is returned. A missing rpId, RP
     * record or default id gives false.
     */
    private boolean retrieveDefaultCredential() {
        Logger.d(2, "getAssertion: retrieveDefaultCredential: ");
        if (rpId == null) return false;
        Fido2Rp relyingParty = null;
        try {
            relyingParty = (Fido2Rp) fido2RpRepository.getAsyncJava(rpId).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (relyingParty == null) return false;
        String defaultCredentialId = relyingParty.getDefaultCredentialId();
        if (defaultCredentialId == null) return false;
        for (Fido2Credential fc : fido2Credentials) {
            if (fc.getId().equals(defaultCredentialId)) {
                fido2Credential = fc;
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the RP by the credential's rpId and the user by its user id and name. A failed future
     * is only logged and leaves the earlier value in place.
     */
    private void retrieveEntities() {
        Logger.d(2, "getAssertion: retrieveEntities: ");
        // retrieve rp and user entities based on selected credential
        if (fido2Credential == null) return;
        try {
            fido2Rp = (Fido2Rp) fido2RpRepository.getAsyncJava(fido2Credential.getRpId()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        try {
            fido2User = (Fido2User) fido2UserRepository.getAsyncJava(fido2Credential.getUserId(), fido2Credential.getUserName()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the label shown in prompts: first the label cached with the selected account, then
     * the loaded user's label. Next comes the user of the only eligible credential, then the user
     * of the RP's default credential. If none apply, the result is null.
     */
    private String getCredentialLabel() {
        Logger.d(2, "getAssertion: getCredentialLabel: ");
        String userLabel = null;
        // Only a null map is ruled out here; the label is read from the first cached entry.
        if(CacheManager.INSTANCE.getSelectedAccountCacheMap() != null){
            userLabel = CacheManager.INSTANCE.getSelectedAccountCacheMap().entrySet().iterator().next().getValue();
        }else if (fido2User != null) {
            userLabel = fido2User.getLabel();
        } else if(fido2Credentials.size() == 1) {
            try {
                // account info
                userLabel = ((Fido2User) fido2UserRepository.getAsyncJava(fido2Credentials.get(0).getUserId(), fido2Credentials.get(0).getUserName()).get()).getLabel();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }else{
            // try to retrieve the default credential
            if (rpId == null) return null;
            Fido2Rp relyingParty = null;
            try {
                relyingParty = (Fido2Rp) fido2RpRepository.getAsyncJava(rpId).get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
            if (relyingParty == null) return null;
            String defaultCredentialId = relyingParty.getDefaultCredentialId();
            if (defaultCredentialId == null) return null;
            for (Fido2Credential fc : fido2Credentials) {
                if (fc.getId().equals(defaultCredentialId)) {
                    // account info
                    Fido2User userItem = null;
                    try {
                        userItem = (Fido2User) fido2UserRepository.getAsyncJava(fc.getUserId(), fc.getUserName()).get();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(userItem != null) {
                        userLabel = userItem.getLabel();
                        break;
                    }
                }
            }
        }
        return userLabel;
    }

    private void startProximityService() {
        Logger.d(2, "getAssertion: startProximityService: ");
        // Proximity detection runs in UserProximityService, started through the app context;
        // freeUpResources stops it with the same intent.
        Intent proximityServiceIntent = new Intent(App.getAppContext(), UserProximityService.class);
        App.getAppContext().startService(proximityServiceIntent);
    }

    private void stopProximityService() {
        Logger.d(2, "getAssertion: stopProximityService: ");
        Intent proximityServiceIntent = new Intent(App.getAppContext(), UserProximityService.class);
        App.getAppContext().stopService(proximityServiceIntent);
    }

    private void startLocationService() {
        Logger.d(2, "getAssertion: startLocationService: ");
        // Location tracking runs only for keys in a business workspace with a premium license; for
        // other keys this call does nothing.
        if (securityKey.getSecurityKeyWorkspace().getType() == WorkspaceType.BUSINESS && securityKey.getSecurityKeyLicense().getType() == SecurityKeyType.PREMIUM) {
            Intent locationServiceIntent = new Intent(App.getAppContext(), LocationService.class);
            App.getAppContext().startService(locationServiceIntent);
        }
    }

    private void stopLocationService() {
        Logger.d(2, "getAssertion: stopLocationService: ");
        // Stopping is not restricted by workspace or license; on Android, stopService on a service
        // that is not running only returns false.
        Intent locationServiceIntent = new Intent(App.getAppContext(), LocationService.class);
        App.getAppContext().stopService(locationServiceIntent);
    }

    private boolean isClientPin(SecurityKeyDetails securityKeyItem) {
        // client PIN applies only on the reader interface, for a PIN-verified key, with a single security key
        boolean isRequiredForCurrentSecurityKey = Constants.INTERFACE == Interfaces.READER && securityKeyItem.getSecurityKeyConfig().getVerificationType() == SecurityKeyVerificationType.PIN;
        // Needs exactly one security key on the device. Example: on the reader interface with a
        // PIN-verified key but two keys registered, this is false and the PIN path is off.
        boolean isPinReadyToUse = isRequiredForCurrentSecurityKey && securityKeyRepository.numOfSecurityKeys() == 1;
        return isPinReadyToUse;
    }

    // Microsoft login requires user consent only when UV is requested; other RPs when UP is requested
    private boolean mustCheckUpOrUv() {
        // Example: a request with only UP to this host or one of its subdomains needs no consent,
        // while the same request to any other RP does.
        if(rpId.equals("login.microsoft.com") || rpId.endsWith(".login.microsoft.com")) {
            return options.contains(OptionParameter.UV);
        }else{
            return options.contains(OptionParameter.UP);
        }
    }
}
