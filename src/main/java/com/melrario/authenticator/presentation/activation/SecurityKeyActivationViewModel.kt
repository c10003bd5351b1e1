/*
 * Drives the security-key activation screens. Each public request method runs a coroutine or a
 * callback, posts Loading, then posts Success or Error into its own LiveData pair, which the UI
 * observes. Three flows (personal creation, key info lookup and key activation) first obtain a
 * notify id, and only then call their on-success handlers on the IO dispatcher. A
 * saveActivationData overload turns a server response into workspace, config, license and key
 * records; persistActivationData then inserts those or merges them with stored rows, optionally
 * auto-enrolls, and for premium keys syncs credentials before signalling activationDataSaved. A
 * small Play Billing section must be started with initBilling before queryPurchases, and it
 * reports purchased but unacknowledged subscriptions through unhandledPurchase.
 */
package com.melrario.authenticator.presentation.activation

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.melrario.authenticator.app.SingleLiveData
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.cryptography.DeviceKeyPairUtils
import com.melrario.authenticator.data.ClientPinRepository
import com.melrario.authenticator.data.Fido2CredentialRepository
import com.melrario.authenticator.data.SecurityKeyActivationRepository
import com.melrario.authenticator.data.SecurityKeyConfigRepository
import com.melrario.authenticator.data.SecurityKeyLicenseRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.data.SecurityKeyWorkspaceRepository
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper
import com.melrario.authenticator.domain.SecurityKeyStatus
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.domain.StorageLocation
import com.melrario.authenticator.domain.WorkspaceType
import com.melrario.authenticator.domain.gate.activation.ActivationModel
import com.melrario.authenticator.domain.gate.newactivation.AllSecurityKeyInfoModel
import com.melrario.authenticator.domain.gate.validation.ValidationResponseModel
import com.melrario.authenticator.fido.Constants
import com.melrario.authenticator.fido.CryptoCounterUpdater
import com.melrario.authenticator.fido.sync_operation.SyncCallback
import com.melrario.authenticator.fido.sync_operation.SyncProvider
import com.melrario.authenticator.httpFido.FidoRequestType
import com.melrario.authenticator.httpFido.HttpFidoControlPoint
import com.melrario.authenticator.model.Authentication
import com.melrario.authenticator.model.OneSecurityKeyParcelModel
import com.melrario.authenticator.model.SecurityKey
import com.melrario.authenticator.model.SecurityKeyConfig
import com.melrario.authenticator.model.SecurityKeyLicense
import com.melrario.authenticator.model.SecurityKeyWorkspace
import com.melrario.authenticator.model.api.AllSecurityKeysResponse
import com.melrario.authenticator.model.api.CreatePersonalResponse
import com.melrario.authenticator.model.api.EmailActivationRequest
import com.melrario.authenticator.model.api.EmailActivationResponse
import com.melrario.authenticator.model.api.PurchaseData
import com.melrario.authenticator.model.api.SubscriptionPlansResponse
import com.melrario.authenticator.model.api.VerificationWithCodeRequest
import com.melrario.authenticator.model.api.VerificationWithCodeResponse
import com.melrario.authenticator.notification.NotifyIdCallback
import com.melrario.authenticator.notification.NotifyServiceUtils
import com.melrario.authenticator.presentation.credentials.SyncResource
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.util.ServerAddressUtil
import com.melrario.authenticator.util.ServerEnvironment

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Dependencies arrive by injection. repository and deviceKeyPairUtils are internal rather than
 * private, so other code in the same module can use them together with the internal LiveData
 * backing fields below.
 */
class SecurityKeyActivationViewModel @Inject constructor(
    internal val repository: SecurityKeyActivationRepository,
    private val securityKeyRepository: SecurityKeyRepository,
    private val credentialRepo: Fido2CredentialRepository,
    private val securityKeyWorkspaceRepository: SecurityKeyWorkspaceRepository,
    private val securityKeyConfigRepository: SecurityKeyConfigRepository,
    private val securityKeyLicenseRepository: SecurityKeyLicenseRepository,
    private val clientPinRepository: ClientPinRepository,
    private val cryptoCounterUpdater: CryptoCounterUpdater,
    private val serverAddressUtil: ServerAddressUtil,
    internal val deviceKeyPairUtils: DeviceKeyPairUtils,
    private val syncProvider: SyncProvider
) : ViewModel() {

    /**
     * Each request has a private writable SingleLiveData paired with a read-only LiveData view.
     * Writers use postValue because updates come from IO-dispatcher coroutines and billing
     * callbacks rather than the main thread.
     */
    private val _activateEmail = SingleLiveData<Resource<EmailActivationResponse>>()
    val activateEmail: LiveData<Resource<EmailActivationResponse>> = _activateEmail

    private val _verifyWithCode = SingleLiveData<Resource<VerificationWithCodeResponse>>()
    val verifyWithCode: LiveData<Resource<VerificationWithCodeResponse>> = _verifyWithCode

    private val _getSubscriptionPlans = SingleLiveData<Resource<SubscriptionPlansResponse>>()
    val getSubscriptionPlans: LiveData<Resource<SubscriptionPlansResponse>> = _getSubscriptionPlans

    /**
     * Internal, like the key info and key activation backing fields, so code outside this class in
     * the same module can post results to it.
     */
    internal val _createPersonal = SingleLiveData<Resource<CreatePersonalResponse>>()
    val createPersonal: LiveData<Resource<CreatePersonalResponse>> = _createPersonal

    private val _getAllSecurityKeys = SingleLiveData<Resource<AllSecurityKeysResponse>>()
    val getAllSecurityKeys: LiveData<Resource<AllSecurityKeysResponse>> = _getAllSecurityKeys

    internal val _getSecurityKeyInfo = SingleLiveData<Resource<ArrayList<AllSecurityKeyInfoModel>>>()
    val getSecurityKeyInfo: LiveData<Resource<ArrayList<AllSecurityKeyInfoModel>>> =
        _getSecurityKeyInfo

    private val _validateToken = SingleLiveData<Resource<ValidationResponseModel>>()
    val validateToken: LiveData<Resource<ValidationResponseModel>> = _validateToken

    internal val _activateSecurityKey = SingleLiveData<Resource<ActivationModel>>()
    val activateSecurityKey: LiveData<Resource<ActivationModel>> = _activateSecurityKey

    /**
     * Set to true once activation data is stored and, for premium keys, once credential sync has
     * ended with any outcome. Nothing here ever posts false to it.
     */
    private val _activationDataSaved = SingleLiveData<Boolean>()
    val activationDataSaved: LiveData<Boolean> = _activationDataSaved

    /**
     * A plain MutableLiveData, unlike the others, so a new observer receives the latest sync state
     * it holds.
     */
    private val _credentialsSync = MutableLiveData<SyncResource>()
    val credentialsSync: LiveData<SyncResource> = _credentialsSync

    /**
     * Receives each subscription found by queryPurchases that is purchased but not yet
     * acknowledged, with one post per such purchase.
     */
    private val _unhandledPurchase = SingleLiveData<Purchase>()
    val unhandledPurchase: LiveData<Purchase> = _unhandledPurchase

    /**
     * Created only by initBilling, so calling queryPurchases before initBilling throws.
     * stopBillingConnection checks initialization first.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Counts reconnect attempts after disconnects. It is never reset, so at most three reconnects
     * happen over the life of this ViewModel.
     */
    private var billingRetryTime = 0

    /**
     * The billing builder is given this listener, but purchase updates are ignored here; existing
     * purchases are found only through queryPurchases.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { _, _ -> }

    /**
     * Filters the query result so that only PURCHASED entries whose isAcknowledged is false are
     * posted. Pending or already acknowledged subscriptions are skipped, and an empty list posts
     * nothing.
     */
    private val purchasesResponseListener = PurchasesResponseListener { _, purchases ->
        purchases.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                _unhandledPurchase.postValue(purchase)
            }
        }
    }

    /**
     * Recomputed from the repository on every read, on the caller's thread.
     */
    val alreadyExistPersonalKey: Boolean
        get() = securityKeyRepository.existPersonalKey()

    /**
     * Sends the email, the activation type's type value and the optional names to the repository.
     * Any exception becomes Resource.Error after its stack trace is printed.
     */
    fun activateEmail(
        email: String,
        securityKeyActivationType: SecurityKeyActivationType,
        firstName: String?,
        lastName: String?
    ) {
        // Loading is posted inside the coroutine, so observers see it only after the launch
        // reaches the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _activateEmail.postValue(Resource.Loading)
                val request =
                    EmailActivationRequest(email, securityKeyActivationType.type, firstName, lastName)
                val response = repository.activateEmail(request)
                _activateEmail.postValue(Resource.Success(response))
            } catch (e: Exception) {
                e.printStackTrace()
                _activateEmail.postValue(Resource.Error(e))
            }
        }
    }

    /**
     * Wraps the email and numeric code in an Authentication inside the request body. The result or
     * the caught exception is posted to verifyWithCode.
     */
    fun verifyWithCode(email: String, verificationCode: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _verifyWithCode.postValue(Resource.Loading)
                val requestBody =
                    VerificationWithCodeRequest(Authentication(email, verificationCode))
                val response = repository.verifyWithCode(requestBody)
                _verifyWithCode.postValue(Resource.Success(response))
            } catch (e: Exception) {
                e.printStackTrace()
                _verifyWithCode.postValue(Resource.Error(e))
            }
        }
    }

    /**
     * Follows the same pattern as the other requests, except that the stack trace is not printed
     * on failure.
     */
    fun getSubscriptionPlans() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _getSubscriptionPlans.postValue(Resource.Loading)
                val response = repository.getSubscriptionPlans()
                _getSubscriptionPlans.postValue(Resource.Success(response))
            } catch (e: Exception) {
                _getSubscriptionPlans.postValue(Resource.Error(e))
            }
        }
    }

    /**
     * Posts Loading at once, then waits for a notify id. Only on success are the arguments, the
     * notify id and the token passed to createPersonalOnSuccess on the IO dispatcher.
     */
    fun createPersonal(
        token: String,
        securityKeyName: String,
        credentialType: Int,
        verificationType: SecurityKeyVerificationType,
        skin: Int,
        purchaseData: PurchaseData
    ) {
        _createPersonal.postValue(Resource.Loading)
        NotifyServiceUtils().getNotifyId(object : NotifyIdCallback {
            override fun onSuccess(notifyId: String) {
                viewModelScope.launch(Dispatchers.IO) {
                    createPersonalOnSuccess(
                        securityKeyName,
                        credentialType,
                        verificationType,
                        skin,
                        notifyId,
                        purchaseData,
                        token
                    )
                }
            }

            // Both notify id failures report a bare IOException with no message, so observers
            // cannot tell an error apart from a missing network connection.
            override fun onError() {
                _createPersonal.postValue(Resource.Error(IOException()))
            }

            override fun onNetworkConnection() {
                _createPersonal.postValue(Resource.Error(IOException()))
            }
        })
    }

    /**
     * Maps a personal-creation response to local records. Unlike the other two overloads, it
     * defaults a null proximity to false and keeps the license expiry time when a license is
     * present. An unknown workspace type or skin value makes a !! call throw on the caller's
     * thread before anything is saved.
     */
    fun saveActivationData(data: CreatePersonalResponse) {
        val securityKeyWorkspace = SecurityKeyWorkspace(
            id = data.workspace._id,
            workspaceId = data.workspace.id,
            name = data.workspace.name,
            type = WorkspaceType.ofValue(data.workspace.type)!!,
            icon = data.workspace.icon
        )

        // Offline-access fields start at zero here; for a key that is already stored,
        // persistActivationData replaces them with the stored values.
        val securityKeyConfig = SecurityKeyConfig(
            name = data.tokenPolicy.name,
            skin = SecurityKeySkin.ofValue(data.tokenPolicy.skin)!!,
            verificationType = SecurityKeyVerificationType.ofValue(data.tokenPolicy.verification),
            storageLocation = getStorageLocation(data.tokenPolicy.credentialType),
            isProximityNeeded = data.tokenPolicy.proximity ?: false,
            offlineAccessExpireTime = 0L,
            offlineAccessMaxAttempt = 0,
            offlineAccessUsageCounter = 0
        )

        // expireTime is read through a safe call, so a response without a license stores a null
        // expiry.
        val securityKeyLicense = SecurityKeyLicense(
            name = data.tokenPolicy.name,
            expiryDate = data.license?.expireTime,
            type = SecurityKeyType.ofValue(data.tokenPolicy.credentialType)
        )

        val securityKey = SecurityKey(
            id = data._id,
            token = data.token,
            email = data.id,
            firstName = data.firstName,
            lastName = data.lastName,
            status = SecurityKeyStatus.ofValue(data.statusInfo.status),
            workspaceId = data.workspace._id,
            cryptoCounter = data.cryptoCounter,
            shouldUpgradeLicense = false,
            registrationDate = data.tokenPolicy.createdAt,
            serverSidePublicKey = data.publicKey
        )

        persistActivationData(
            securityKeyWorkspace,
            securityKeyConfig,
            securityKeyLicense,
            securityKey,
            data.messageRequest
        )
    }

    /**
     * Maps an activation response. Proximity must be present or !! throws, and the license expiry
     * is always null here.
     */
    fun saveActivationData(activationResponse: ActivationModel) {
        val securityKeyWorkspace = SecurityKeyWorkspace(
            id = activationResponse.workspace._id,
            workspaceId = activationResponse.workspace.id,
            name = activationResponse.workspace.name,
            type = WorkspaceType.ofValue(activationResponse.workspace.type)!!,
            icon = activationResponse.workspace.icon
        )

        val securityKeyConfig = SecurityKeyConfig(
            name = activationResponse.tokenPolicy.name,
            skin = SecurityKeySkin.ofValue(activationResponse.tokenPolicy.skin)!!,
            verificationType = SecurityKeyVerificationType.ofValue(activationResponse.tokenPolicy.verification),
            storageLocation = getStorageLocation(activationResponse.tokenPolicy.credentialType),
            isProximityNeeded = activationResponse.tokenPolicy.proximity!!,
            offlineAccessExpireTime = 0L,
            offlineAccessMaxAttempt = 0,
            offlineAccessUsageCounter = 0
        )

        val securityKeyLicense = SecurityKeyLicense(
            name = activationResponse.tokenPolicy.name,
            expiryDate = null,
            type = SecurityKeyType.ofValue(activationResponse.tokenPolicy.credentialType)
        )

        val securityKey = SecurityKey(
            id = activationResponse._id,
            token = activationResponse.token,
            email = activationResponse.id,
            firstName = activationResponse.firstName,
            lastName = activationResponse.lastName,
            status = SecurityKeyStatus.ofValue(activationResponse.statusInfo.status),
            workspaceId = activationResponse.workspace._id,
            cryptoCounter = activationResponse.cryptoCounter,
            shouldUpgradeLicense = false,
            registrationDate = activationResponse.tokenPolicy.createdAt,
            serverSidePublicKey = activationResponse.publicKey
        )

        persistActivationData(
            securityKeyWorkspace,
            securityKeyConfig,
            securityKeyLicense,
            securityKey,
            activationResponse.messageRequest
        )
    }

    /**
     * Applies the same mapping to an entry from the all-keys info list, with the same non-null
     * proximity requirement and the same null license expiry.
     */
    fun saveActivationData(allSecurityKeyInfoModel: AllSecurityKeyInfoModel) {
        val securityKeyWorkspace = SecurityKeyWorkspace(
            id = allSecurityKeyInfoModel.workspace._id,
            workspaceId = allSecurityKeyInfoModel.workspace.id,
            name = allSecurityKeyInfoModel.workspace.name,
            type = WorkspaceType.ofValue(allSecurityKeyInfoModel.workspace.type)!!,
            icon = allSecurityKeyInfoModel.workspace.icon
        )

        val securityKeyConfig = SecurityKeyConfig(
            name = allSecurityKeyInfoModel.tokenPolicy.name,
            skin = SecurityKeySkin.ofValue(allSecurityKeyInfoModel.tokenPolicy.skin)!!,
            verificationType = SecurityKeyVerificationType.ofValue(allSecurityKeyInfoModel.tokenPolicy.verification),
            storageLocation = getStorageLocation(allSecurityKeyInfoModel.tokenPolicy.credentialType),
            isProximityNeeded = allSecurityKeyInfoModel.tokenPolicy.proximity!!,
            offlineAccessExpireTime = 0L,
            offlineAccessMaxAttempt = 0,
            offlineAccessUsageCounter = 0
        )

        val securityKeyLicense = SecurityKeyLicense(
            name = allSecurityKeyInfoModel.tokenPolicy.name,
            expiryDate = null,
            type = SecurityKeyType.ofValue(allSecurityKeyInfoModel.tokenPolicy.credentialType)
        )

        val securityKey = SecurityKey(
            id = allSecurityKeyInfoModel._id,
            token = allSecurityKeyInfoModel.token,
            email = allSecurityKeyInfoModel.id,
            firstName = allSecurityKeyInfoModel.firstName,
            lastName = allSecurityKeyInfoModel.lastName,
            status = SecurityKeyStatus.ofValue(allSecurityKeyInfoModel.statusInfo.status),
            workspaceId = allSecurityKeyInfoModel.workspace._id,
            cryptoCounter = allSecurityKeyInfoModel.cryptoCounter,
            shouldUpgradeLicense = false,
            registrationDate = allSecurityKeyInfoModel.tokenPolicy.createdAt,
            serverSidePublicKey = allSecurityKeyInfoModel.publicKey
        )

        persistActivationData(
            securityKeyWorkspace,
            securityKeyConfig,
            securityKeyLicense,
            securityKey,
            allSecurityKeyInfoModel.messageRequest
        )
    }

    /**
     * Storage runs in a viewModelScope coroutine, and the method does not wait for it. A key id
     * with no stored details takes the insert path; otherwise stored rows are updated in place and
     * some locally tracked values are carried over. Both paths then make this key the default,
     * ensure PIN defaults, run auto-enrollment when a message is given, and signal completion.
     */
    private fun persistActivationData(
        workspace: SecurityKeyWorkspace,
        config: SecurityKeyConfig,
        license: SecurityKeyLicense,
        securityKey: SecurityKey,
        autoEnrollmentMessageRequest: String?
    ) {
        viewModelScope.launch {
            // Whether stored details exist for this key id decides between insert and update.
            val keyDetails = securityKeyRepository.getDetails(securityKey.id)
            if (keyDetails == null) {
                securityKeyWorkspaceRepository.insert(workspace)
                securityKeyConfigRepository.insert(config)
                securityKeyLicenseRepository.insert(license)

                // Reads the ids of the rows just inserted, so these reads must follow the config
                // and license inserts with no other insert in between. The Long ids are narrowed
                // to Int.
                securityKey.configId = securityKeyConfigRepository.getLastInsertedId().toInt()
                securityKey.licenseId = securityKeyLicenseRepository.getLastInsertedId().toInt()
                securityKeyRepository.insert(securityKey)

            } else {
                // The workspace row is updated if its id is already stored. Otherwise the new row
                // is inserted before updateWorkspaceId and the delete by workspaceId run, and
                // workspaceId must be non-null or !! throws.
                if (securityKeyWorkspaceRepository.exist(workspace.id)) {
                    securityKeyWorkspaceRepository.update(workspace)
                } else {
                    securityKeyWorkspaceRepository.insert(workspace)
                    securityKeyRepository.updateWorkspaceId(workspace.workspaceId!!, workspace.id)
                    securityKeyWorkspaceRepository.deleteWorkspaceById(workspace.workspaceId!!)
                }

                // The new config and license reuse the stored row ids, so update overwrites those
                // rows instead of adding new ones.
                config.id = keyDetails.securityKeyConfig.id
                if (workspace.type == WorkspaceType.PERSONAL &&
                    license.type == SecurityKeyType.PREMIUM
                ) {
                    // A personal key moving to a premium license keeps its stored location
                    config.storageLocation = keyDetails.securityKeyConfig.storageLocation
                }
                // Offline-access limits and the usage counter are kept from the stored config,
                // because every mapping above fills them with zeros.
                config.offlineAccessExpireTime = keyDetails.securityKeyConfig.offlineAccessExpireTime
                config.offlineAccessMaxAttempt = keyDetails.securityKeyConfig.offlineAccessMaxAttempt
                config.offlineAccessUsageCounter =
                    keyDetails.securityKeyConfig.offlineAccessUsageCounter
                securityKeyConfigRepository.update(config)

                license.id = keyDetails.securityKeyLicense.id
                securityKeyLicenseRepository.update(license)

                securityKey.configId = keyDetails.securityKeyConfig.id
                securityKey.licenseId = keyDetails.securityKeyLicense.id

                // shouldUpgradeLicense is kept from storage rather than the false set during
                // mapping.
                securityKey.shouldUpgradeLicense = keyDetails.securityKey.shouldUpgradeLicense
                // Non-premium keys keep the locally stored crypto counter, while premium keys take
                // the counter from the response. For example, with a stored counter of 12 and a
                // response value of 5, a non-premium key stays at 12 and a premium key becomes 5.
                if (license.type != SecurityKeyType.PREMIUM) {
                    securityKey.cryptoCounter = keyDetails.securityKey.cryptoCounter
                }
                securityKeyRepository.update(securityKey)
            }

            // Runs on both paths, so the most recently saved key always becomes the default.
            securityKeyRepository.setDefaultKey(securityKey.id)
            clientPinRepository.insertDefaultDataIfNotExist(securityKey.id)
            // Auto-enrollment runs only when the response carried a message request.
            autoEnrollmentMessageRequest?.let { handleAutoEnrollment(securityKey.id, it) }

            // Premium keys hold back activationDataSaved until credential sync reports back; other
            // keys signal at once.
            if (license.type == SecurityKeyType.PREMIUM) {
                syncCredentials(securityKey.id)
            } else {
                _activationDataSaved.postValue(true)
            }
        }

        // Called right after the launch, without waiting for the coroutine's writes, with
        // getDelayed set to true.
        if (license.type == SecurityKeyType.PREMIUM) {
            cryptoCounterUpdater.sync(
                securityKeyId = securityKey.id,
                getDelayed = true
            )
        }
    }

    /**
     * Every end-of-sync callback, success or not, also posts activationDataSaved true, so
     * activation finishes even when sync fails. viewModelScope is handed to syncProvider for the
     * work.
     */
    private fun syncCredentials(securityKeyId: String) {
        syncProvider.sync(securityKeyId, viewModelScope, object : SyncCallback {
            override fun onStarted() {
                _credentialsSync.postValue(SyncResource.Started)
            }

            override fun onComplete() {
                _credentialsSync.postValue(SyncResource.Complete)
                _activationDataSaved.postValue(true)
            }

            override fun onFailed(message: String?) {
                _credentialsSync.postValue(SyncResource.Failed(message))
                _activationDataSaved.postValue(true)
            }

            override fun onNetworkError() {
                _credentialsSync.postValue(SyncResource.NetworkError)
                _activationDataSaved.postValue(true)
            }
        })
    }

    /**
     * Fetches all keys for a token on the IO dispatcher; any exception is printed and posted as an
     * error.
     */
    fun getAllSecurityKeys(token: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _getAllSecurityKeys.postValue(Resource.Loading)
                val response = repository.getAllSecurityKeys(token)
                _getAllSecurityKeys.postValue(Resource.Success(response))
            } catch (e: Exception) {
                e.printStackTrace()
                _getAllSecurityKeys.postValue(Resource.Error(e))
            }
        }
    }

    /**
     * Uses the same notify-id gate as createPersonal: Loading first, then
     * getSecurityKeyInfoOnSuccess with the key id, notify id and token, or an IOException error.
     */
    fun getSecurityKeyInfo(token: String, securityKeyId: String) {
        _getSecurityKeyInfo.postValue(Resource.Loading)
        NotifyServiceUtils().getNotifyId(object : NotifyIdCallback {
            override fun onSuccess(notifyId: String) {
                viewModelScope.launch(Dispatchers.IO) {
                    getSecurityKeyInfoOnSuccess(
                        securityKeyId,
                        notifyId,
                        token
                    )
                }
            }

            override fun onError() {
                _getSecurityKeyInfo.postValue(Resource.Error(IOException()))
            }

            override fun onNetworkConnection() {
                _getSecurityKeyInfo.postValue(Resource.Error(IOException()))
            }
        })
    }

    /**
     * Posts the repository's validation result for the token; exceptions are posted without
     * printing a stack trace.
     */
    fun validateToken(token: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _validateToken.postValue(Resource.Loading)

                val result = repository.validateToken(token)
                _validateToken.postValue(Resource.Success(result))
            } catch (e: Exception) {
                _validateToken.postValue(Resource.Error(e))
            }
        }
    }

    /**
     * Uses the same notify-id gate; on success, activateSecurityKeyOnSuccess receives the notify
     * id and the token.
     */
    fun activateSecurityKey(token: String) {
        _activateSecurityKey.postValue(Resource.Loading)
        NotifyServiceUtils().getNotifyId(object : NotifyIdCallback {
            override fun onSuccess(notifyId: String) {
                viewModelScope.launch(Dispatchers.IO) {
                    activateSecurityKeyOnSuccess(notifyId, token)
                }
            }

            override fun onError() {
                _activateSecurityKey.postValue(Resource.Error(IOException()))
            }

            override fun onNetworkConnection() {
                _activateSecurityKey.postValue(Resource.Error(IOException()))
            }
        })
    }

    /**
     * Only PREMIUM maps to the cloud HSM. Every other result of ofValue, including any non-premium
     * or unrecognised type, stores on the smartphone.
     */
    private fun getStorageLocation(credentialType: Int): StorageLocation =
        when (SecurityKeyType.ofValue(credentialType)) {
            SecurityKeyType.PREMIUM -> StorageLocation.ON_CLOUD_HSM
            else -> StorageLocation.ON_SMARTPHONE
        }

    /**
     * Stored in shared preferences, so the flag outlives this ViewModel and is shared by every
     * instance.
     */
    var isCongratulationAlreadyDisplayed: Boolean
        get() = SharedPreferencesHelper.getCongratulationAlreadyDisplayed()
        set(isDisplayed) = SharedPreferencesHelper.setCongratulationAlreadyDisplayed(isDisplayed)

    /**
     * Both EULA members delegate to shared preferences; setAgreedEula takes no argument and only
     * records agreement.
     */
    fun isAgreedEula() =
        SharedPreferencesHelper.agreedEula

    fun setAgreedEula() =
        SharedPreferencesHelper.setAgreedEula()

    /**
     * Sets the global Constants.CURRENT_KEY_ID first, so anything that reads it during processing
     * sees this key, and a later call overwrites it. The message is then processed on the
     * singleton control point as an AUTO_ENROLLMENT request, with every other argument null.
     */
    fun handleAutoEnrollment(securityKeyId: String, msgRequest: String) {
        Constants.CURRENT_KEY_ID = securityKeyId
        HttpFidoControlPoint.getInstance()
            .process(
                msgRequest,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                FidoRequestType.AUTO_ENROLLMENT.type,
                null
            )
    }

    /**
     * Prefers both names joined by a space, then whichever single name is non-empty, then the id.
     * For example, firstName Ann and lastName Lee give "Ann Lee"; an empty firstName with lastName
     * Lee gives "Lee"; two empty names give the id.
     */
    fun getUserName(oneSecurityKeyParcelModel: OneSecurityKeyParcelModel): String? {
        return if (!oneSecurityKeyParcelModel.firstName.isNullOrEmpty() &&
            !oneSecurityKeyParcelModel.lastName.isNullOrEmpty()
        ) {
            "${oneSecurityKeyParcelModel.firstName} ${oneSecurityKeyParcelModel.lastName}"
        } else {
            if (!oneSecurityKeyParcelModel.firstName.isNullOrEmpty()) oneSecurityKeyParcelModel.firstName!!
            else if (!oneSecurityKeyParcelModel.lastName.isNullOrEmpty()) oneSecurityKeyParcelModel.lastName!!
            else oneSecurityKeyParcelModel.id
        }
    }

    /**
     * Falls back to the workspace id when the name is null or empty.
     */
    fun getWorkspaceName(oneSecurityKeyParcelModel: OneSecurityKeyParcelModel): String? {
        return if (!oneSecurityKeyParcelModel.workspaceName.isNullOrEmpty()) {
            oneSecurityKeyParcelModel.workspaceName!!
        } else {
            oneSecurityKeyParcelModel.workspaceId
        }
    }

    fun existSecurityKey() = securityKeyRepository.existSecurityKey()

    /**
     * Stores the fixed version string written here in shared preferences.
     */
    fun persistAppVersion() {
        SharedPreferencesHelper.setCurrentAppVersion("1.71.7")
    }

    /**
     * Blocks the calling thread with runBlocking while it reads the stored personal key. It
     * returns true only when a personal key exists, the requested workspace type is PERSONAL, and
     * the stored key's id differs from the requested one. For example, a stored id A with a
     * request for B in a personal workspace gives true, while a request for A or a non-personal
     * type gives false.
     */
    fun isPersonalLimitationExceeded(
        securityKeyId: String,
        workspaceType: Int
    ): Boolean {
        val securityKeyWithPersonalWorkspace = runBlocking {
            securityKeyRepository.getPersonalSecurityKey()
        }
        return securityKeyWithPersonalWorkspace != null &&
                workspaceType == WorkspaceType.PERSONAL.value &&
                securityKeyWithPersonalWorkspace.id != securityKeyId
    }

    /**
     * Must run before queryPurchases, since it assigns the lateinit client; pending purchases are
     * enabled on the builder.
     */
    fun initBilling(context: Context) {
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
    }

    /**
     * Connects asynchronously and queries subscription purchases only after setup reports OK, with
     * results going to purchasesResponseListener. A failed setup is only logged.
     */
    fun queryPurchases() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(
                        BillingClient.ProductType.SUBS,
                        purchasesResponseListener
                    )
                } else {
                    Logger.d(
                        6,
                        "onBillingSetupFinished: Billing setup failed with code " +
                                billingResult.responseCode
                    )
                }
            }

            override fun onBillingServiceDisconnected() {
                // Reconnects by passing this same listener again, so a successful reconnect still
                // runs the subscription query. For example, the first three disconnects raise the
                // counter to 1, 2 and 3, and the fourth disconnect is only logged.
                if (billingRetryTime < 3) {
                    billingRetryTime++
                    billingClient.startConnection(this)
                } else {
                    Logger.d(
                        6,
                        "onBillingServiceDisconnected: Billing service disconnected"
                    )
                }
            }
        })
    }

    fun stopBillingConnection() {
        // Checks initialization first, so calling this before initBilling does nothing.
        if (::billingClient.isInitialized) {
            billingClient.endConnection()
        }
    }

    /**
     * Both server-address members delegate to serverAddressUtil with the deeplink, and the
     * callback is passed on unchanged.
     */
    fun switchServerEnvironment(
        deeplink: String,
        callback: (ServerEnvironment) -> Unit
    ) {
        serverAddressUtil.switchEnvironment(
            deeplink = deeplink,
            callback = callback
        )
    }

    /**
     * Creates a new NotifyServiceUtils for the reset, as each notify-id flow above also does.
     */
    fun resetNotifyId() {
        NotifyServiceUtils().resetNotifyId()
    }

    fun setServerBaseUrl(deeplink: String) {
        serverAddressUtil.setServerBaseUrl(deeplink)
    }
}
