/*
 * MainViewModel backs the main screen by turning repository, Bluetooth, FIDO messenger, billing
 * and review-service callbacks into LiveData that the UI observes. Rx subscriptions go into one
 * AndroidDisposable and are disposed together in onCleared. Repository work runs in viewModelScope
 * coroutines. Pairing with a PC chains three asynchronous steps: fetch a notify id, send a GetInfo
 * request through ApiManager, then post a pairing request; the returned token is stored and used
 * to refresh the paired-PC list. Billing needs initBilling before queryPurchases, and each
 * purchased but unacknowledged subscription is passed to upgradePlan, which calls the server and
 * then rewrites the key's local status, storage location and license.
 */
package com.melrario.authenticator.presentation.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.common.base.Preconditions
import com.google.gson.Gson
import com.melrario.authenticator.R
import com.melrario.authenticator.app.AndroidDisposable
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.SingleLiveData
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.app.logger.LoggerHelper
import com.melrario.authenticator.bluetoothle.peripheral.BluetoothService
import com.melrario.authenticator.broadcast.BroadcastType
import com.melrario.authenticator.broadcast.JBroadcaster
import com.melrario.authenticator.bluetoothle.peripheral.interactor.BluetoothIntent
import com.melrario.authenticator.bluetoothle.peripheral.interactor.BluetoothInteractor
import com.melrario.authenticator.data.DebugLogRepository
import com.melrario.authenticator.data.MainRepository
import com.melrario.authenticator.data.SecurityKeyConfigRepository
import com.melrario.authenticator.data.SecurityKeyLicenseRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.data.SettingRepository
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper
import com.melrario.authenticator.data.source.local.entity.SettingEntity
import com.melrario.authenticator.domain.SecurityKeyStatus
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.domain.StorageLocation
import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingRequestBodyModel
import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingResponseModel
import com.melrario.authenticator.domain.gate.fidoHttp.pair.SmartPhoneModel
import com.melrario.authenticator.fido.ApiManager
import com.melrario.authenticator.fido.AutoEnrollmentCredentialTransferrer
import com.melrario.authenticator.fido.consts.Command
import com.melrario.authenticator.fido.framing.ApiRequest
import com.melrario.authenticator.fido.interactor.FidoMessage
import com.melrario.authenticator.fido.interactor.FidoMessenger
import com.melrario.authenticator.fido.model.type.FidoFlavor
import com.melrario.authenticator.framework.network.definemethod.gate.pairedPc.syncPairePc.SyncPairedPcProvider
import com.melrario.authenticator.framework.network.definemethod.gate.pairedPc.syncPairePc.SyncPairedPcProviderCallBack
import com.melrario.authenticator.helper.Converter
import com.melrario.authenticator.helper.LengthUtils
import com.melrario.authenticator.helper.customtabs.CustomTabActivityHelper
import com.melrario.authenticator.httpFido.pair.PairingCallBack
import com.melrario.authenticator.httpFido.pair.PairingImpl
import com.melrario.authenticator.httpFido.pair.PairingInterface
import com.melrario.authenticator.model.ClientApps
import com.melrario.authenticator.model.Setting
import com.melrario.authenticator.model.UpdateStatus
import com.melrario.authenticator.model.UserIssue
import com.melrario.authenticator.model.api.AllPairedPcResponseModel
import com.melrario.authenticator.model.api.PurchaseData
import com.melrario.authenticator.model.api.SecurityKeyError
import com.melrario.authenticator.model.api.UpgradePlanRequest
import com.melrario.authenticator.model.api.UpgradePlanResponse
import com.melrario.authenticator.notification.NotifyIdCallback
import com.melrario.authenticator.notification.NotifyServiceUtils
import com.melrario.authenticator.presentation.base.UserPresenceViewModel
import com.melrario.authenticator.securityKeyDataUpdater.SecurityKeyDataUpdater
import com.melrario.authenticator.update.UpdateRepo
import com.melrario.authenticator.util.GeneralResponse
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.util.ServerAddressUtil
import com.melrario.authenticator.util.ServerEnvironment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.Arrays
import java8.util.Optional
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * All collaborators are injected. autoEnrollmentCredentialTransferrer is a plain constructor
 * parameter rather than a field because it is only used once, in init.
 */
class MainViewModel @Inject constructor(
    val securityKeyRepository: SecurityKeyRepository,
    val settingRepository: SettingRepository,
    private val debugLogRepository: DebugLogRepository,
    private val repository: MainRepository,
    private val syncPairedPcProvider: SyncPairedPcProvider,
    private val securityKeyLicenseRepository: SecurityKeyLicenseRepository,
    private val securityKeyConfigRepository: SecurityKeyConfigRepository,
    private val loggerHelper: LoggerHelper,
    val secureSharedPreferences: SecureSharedPreferences,
    private val serverAddressUtil: ServerAddressUtil,
    private val securityKeyDataUpdater: SecurityKeyDataUpdater,
    autoEnrollmentCredentialTransferrer: AutoEnrollmentCredentialTransferrer,
) : UserPresenceViewModel() {

    /**
     * The mutable holder stays private and is exposed read-only through upgradePlan, so only this
     * class can post the Loading, Success and Error states.
     */
    private val _upgradePlan = SingleLiveData<Resource<UpgradePlanResponse>>()
    val upgradePlan: LiveData<Resource<UpgradePlanResponse>> get() = _upgradePlan

    private val _disableSecurityKey = SingleLiveData<Resource<GeneralResponse>>()
    val disableSecurityKey: LiveData<Resource<GeneralResponse>> get() = _disableSecurityKey

    /**
     * Only successful review-flow tasks are posted here; failures are logged in
     * initGooglePlayInAppReview and never reach observers.
     */
    private val _googleInAppReviewInitResult = SingleLiveData<Task<ReviewInfo>>()
    val googleInAppReviewInitResult: LiveData<Task<ReviewInfo>> get() = _googleInAppReviewInitResult

    /**
     * Only ever set to true, by notifySetupCompleted.
     */
    private val _setupCompleted = MutableLiveData<Boolean>()
    val setupCompleted: LiveData<Boolean> get() = _setupCompleted

    /**
     * Assigned in init by setupSettingStream, so it is set before any outside caller can read it;
     * the private setter keeps it read-only from outside.
     */
    lateinit var settingStream: LiveData<Setting?>
        private set

    /**
     * Posted once pairing succeeds, after the new paired-PC token has been stored.
     */
    val pairingSuccess = SingleLiveData<PairingResponseModel>()

    /**
     * Receives true from any failing pairing step: a notify id error, a GetInfo response that is
     * neither accepted nor a keepalive, a GetInfo request error, or a server-side pairing failure.
     */
    val pairingError = SingleLiveData<Boolean>()

    /**
     * Receives true when the notify id lookup or the pairing call reports a network connection
     * problem.
     */
    val pairingNetworkConnection = SingleLiveData<Boolean>()

    /**
     * Set to true when handleQrCodeResult starts. Each terminal path of the pairing chain posts
     * false, but a keepalive GetInfo response leaves it unchanged.
     */
    val isPairingLoading = SingleLiveData<Boolean>()

    /**
     * Assigned by initGooglePlayInAppReview; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reviewManager: ReviewManager

    /**
     * Fed through setBluetoothEvent by the subscription that setupBluetoothStream creates.
     */
    val bluetoothStream = MutableLiveData<BluetoothIntent>()

    /**
     * Fed by the FIDO message subscription that init opens.
     */
    val fidoStream = MutableLiveData<FidoMessage>()

    /**
     * Carries only the message text of issues passed to onUserIssue.
     */
    val userMessageStream = SingleLiveData<String>()

    val customTab = SingleLiveData<CustomTabActivityHelper?>()

    /**
     * getAppLogs posts here, and the value can be null when the log directory cannot be listed.
     */
    val appLogsUri = SingleLiveData<Uri>()

    /**
     * Wrapped in Optional so setupBluetoothStream can skip all work when the service gave no
     * interactor or after a disconnect.
     */
    private var bluetoothInteractor: Optional<BluetoothInteractor> = Optional.empty()

    /**
     * Kept apart from the composite so a new service connection can dispose the previous Bluetooth
     * subscription without touching the others.
     */
    private var bluetoothStreamDisposable: Disposable? = null

    /**
     * Collects every Rx subscription of this class so that onCleared can end them together.
     */
    private val androidDisposable = AndroidDisposable()

    private val _syncPairedPCs = SingleLiveData<Resource<AllPairedPcResponseModel>>()
    val syncPairedPCs: LiveData<Resource<AllPairedPcResponseModel>> get() = _syncPairedPCs

    /**
     * The FIDO stream is subscribed first and settingStream is assigned before construction
     * returns. Deleting old debug logs runs asynchronously in a coroutine, while checkAndTransfer
     * is called synchronously on the constructing thread.
     */
    init {
        setupFidoStream()
        setupSettingStream()
        viewModelScope.launch {
            debugLogRepository.deleteOldLogs()
        }
        autoEnrollmentCredentialTransferrer.checkAndTransfer()
    }

    /**
     * Re-read from the repository on every access; the value is not cached.
     */
    val defaultSecurityKey get() = securityKeyRepository.getDefault()

    /**
     * Read from SharedPreferencesHelper on every access, so it reflects the latest
     * setInAppReviewAlreadyShown call.
     */
    val isInAppReviewAlreadyShown get() = SharedPreferencesHelper.getInAppReviewAlreadyShown()

    fun setInAppReviewAlreadyShown(value: Boolean) = SharedPreferencesHelper.setInAppReviewAlreadyShown(value)

    val successfulGetAssertionCount get() = SharedPreferencesHelper.getSuccessfulGetAssertionCount()

    /**
     * Runs on the IO dispatcher. The lambda given to updateAll handles the force-update exception.
     * It parses the response body as SecurityKeyError to get the link and latest version, persists
     * the force-update flag, and moves UpdateRepo to UPDATE_REQUIRED.
     */
    fun updateSecurityKeysData() {
        viewModelScope.launch(Dispatchers.IO) {
            securityKeyDataUpdater.updateAll(true ) { forceUpdateException ->
                val errorsResponse = Gson().fromJson(forceUpdateException.responseBody, SecurityKeyError::class.java)
                secureSharedPreferences.storeIsForceUpdate(true)
                UpdateRepo.getInstance().apply {
                   setUpdateStatus(UpdateStatus.UPDATE_REQUIRED)
                    setUpdateUrl(errorsResponse.link)
                    setUpdateVersion(errorsResponse.latestVersion)
                }
                // Observers are notified only after the status, URL and version are all set, so
                // they read complete update data.
                UpdateRepo.getInstance().notifyToUpdate()
            }
        }
    }

    /**
     * Posts Loading first. The security key must exist: the !! throws and the catch turns that
     * into Resource.Error. The request sends a null first field, the "android" platform and the
     * purchase data. After the server replies, the upgrade flag is reset, the local plan update is
     * launched, and Success is posted.
     */
    internal fun upgradePlan(securityKeyId: String, productId: String, purchaseToken: String) {
        viewModelScope.launch {
            try {
                _upgradePlan.postValue(Resource.Loading)

                val securityKey = securityKeyRepository.get(securityKeyId)!!
                val token = securityKey.token

                val data = UpgradePlanRequest(
                    null,
                    "android",
                    PurchaseData(productId, purchaseToken),
                )

                val response = repository.upgradePlan(token, data)

                // tokenPolicy is required. A response without it throws here, ends as
                // Resource.Error, and leaves local data untouched.
                resetNeedToUpgrade(securityKeyId, response.tokenPolicy!!.credentialType)
                // updateLocalPlan starts its own coroutine, so Success below is posted without
                // waiting for the local writes.
                updateLocalPlan(securityKeyId, response)
                _upgradePlan.postValue(Resource.Success(response))
            } catch (e: Exception) {
                e.printStackTrace()
                _upgradePlan.postValue(Resource.Error(e))
            }
        }
    }

    /**
     * Each section runs only when the matching part of the response is present. statusInfo updates
     * the key's status. A PREMIUM credential type moves storage to ON_CLOUD_HSM, and other types
     * leave storage as it is. license rewrites expiry, type and plan name. The details row must
     * exist, or the !! throws inside this coroutine.
     */
    private fun updateLocalPlan(securityKeyId: String, data: UpgradePlanResponse) {
        viewModelScope.launch {
            val securityKeyDetails = securityKeyRepository.getDetails(securityKeyId)!!

            data.statusInfo?.let {
                securityKeyDetails.securityKey.status = SecurityKeyStatus.ofValue(it.status)
                securityKeyRepository.update(securityKeyDetails.securityKey)
            }
            data.tokenPolicy?.let {
                val securityKeyType = SecurityKeyType.ofValue(it.credentialType)
                if (securityKeyType == SecurityKeyType.PREMIUM) {
                    securityKeyDetails.securityKeyConfig.storageLocation = StorageLocation.ON_CLOUD_HSM
                    securityKeyConfigRepository.update(securityKeyDetails.securityKeyConfig)
                }
            }
            data.license?.let {
                securityKeyDetails.securityKeyLicense.run {
                    expiryDate = it.expireTime
                    // Type and plan name both come from tokenPolicy. upgradePlan already
                    // dereferenced tokenPolicy before calling here, so the !! below holds on that
                    // path.
                    type = SecurityKeyType.ofValue(data.tokenPolicy?.credentialType)
                    name = data.tokenPolicy!!.planName
                    securityKeyLicenseRepository.update(this)
                }
            }
        }
    }

    /**
     * Only a positive credential type clears the should-upgrade flag. For example, type 1 clears
     * it, while 0 or a negative value leaves the stored flag as it was.
     */
    private suspend fun resetNeedToUpgrade(securityKeyId: String, plan: Int) {
        if (plan > 0) securityKeyRepository.updateShouldUpgradeLicense(securityKeyId, false)
    }

    /**
     * Does nothing when no interactor is present. Each call replaces the previous subscription,
     * and the latest one lives until onCleared. Disconnecting only drops the interactor reference.
     */
    private fun setupBluetoothStream() = bluetoothInteractor.ifPresent {
        // Disposing first stops events from a previously connected service before the new stream
        // starts delivering.
        bluetoothStreamDisposable?.dispose()
        // Subscription work runs on the computation scheduler and events arrive on the main
        // thread. The also block saves the disposable so the next call can dispose exactly this
        // subscription.
        addDisposable(
            it.getBluetoothIntentStream()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { bluetoothEvent ->
                setBluetoothEvent(bluetoothEvent)
            }
            .also { disposable -> bluetoothStreamDisposable = disposable }
        )
    }

    /**
     * Uses the same threading as the Bluetooth stream. It is subscribed once from init and lives
     * until onCleared disposes the composite.
     */
    private fun setupFidoStream() = addDisposable(
        FidoMessenger.getInstance().getMessageStream()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { fidoMessage ->
                setFidoMessage(fidoMessage)
            }
    )

    /**
     * super runs first, then every Rx subscription of this ViewModel is disposed.
     */
    override fun onCleared() {
        super.onCleared()
        dispose()
    }

    /**
     * checkNotNull throws NullPointerException on a null argument instead of storing it.
     */
    private fun addDisposable(disposable: Disposable) {
        Preconditions.checkNotNull(disposable)
        Preconditions.checkNotNull(androidDisposable)
        androidDisposable.add(disposable)
    }

    /**
     * The isDisposed check skips the dispose call when the composite has already been disposed.
     */
    private fun dispose() {
        Preconditions.checkNotNull(androidDisposable)

        if (!androidDisposable.isDisposed()) {
            androidDisposable.dispose()
        }
    }

    fun onUserIssue(issue: UserIssue) {
        val message = issue.message
        setUserMessageValue(message)
    }

    /**
     * getBluetoothInteractor may return null. ofNullable turns that into an empty Optional, and
     * setupBluetoothStream then does nothing.
     */
    fun onBluetoothLeServiceConnected(service: BluetoothService) {
        bluetoothInteractor = Optional.ofNullable(service.getBluetoothInteractor())
        setupBluetoothStream()
    }

    fun onBluetoothLeServiceDisconnected() {
        bluetoothInteractor = Optional.empty()
    }

    /**
     * postValue lets this be called from any thread; the value is applied on the main thread.
     */
    fun notifySetupCompleted() {
        _setupCompleted.postValue(true)
    }

    /**
     * With postValue, several posts made before the main thread runs reach observers only as the
     * last value, as LiveData documents.
     */
    internal fun setBluetoothEvent(intent: BluetoothIntent) { bluetoothStream.postValue(intent) }

    private fun setFidoMessage(message: FidoMessage) { fidoStream.postValue(message) }

    private fun setUserMessageValue(value: String) { userMessageStream.postValue(value) }

    /**
     * Starts the pairing chain. It shows loading, then requests a notify id. Only success moves on
     * to the GetInfo request, and the other two callbacks end the chain.
     */
    fun handleQrCodeResult(qrCode: String) {
        Logger.d(Log.ERROR, "handleQrCodeResult: qrCode= $qrCode")
        isPairingLoading.postValue(true)
        NotifyServiceUtils().getNotifyId(object : NotifyIdCallback {
            override fun onSuccess(notifyId: String) {
                // The notify id is not passed on; pairPC requests it again before building the
                // pairing body.
                getInfoRequest(qrCode)
            }

            override fun onError() {
                isPairingLoading.postValue(false)
                pairingError.postValue(true)
            }

            override fun onNetworkConnection() {
                isPairingLoading.postValue(false)
                pairingNetworkConnection.postValue(true)
            }
        })
    }

    /**
     * Posts Loading, then reports only the terminal callbacks: Error with a fixed message for
     * failure or network error, or Success with the full model.
     */
    fun updatePairedPcList(token: String) {
        _syncPairedPCs.postValue(Resource.Loading)
        syncPairedPcProvider.syncPairedPc(token, object : SyncPairedPcProviderCallBack {

            // Per-call lists and progress updates are ignored, so observers see only the final
            // result.
            override fun onListPerEveryServerCall(list: MutableList<ClientApps>) {
            }

            override fun onUpdateProgress(percentage: Int?) {
            }

            override fun onFailed() {
                _syncPairedPCs.postValue(Resource.Error(Exception("Failed")))
            }

            override fun onNetworkError() {
                _syncPairedPCs.postValue(Resource.Error(Exception("Network error")))
            }

            override fun onComplete(data: AllPairedPcResponseModel) {
                _syncPairedPCs.postValue(Resource.Success(data))
            }
        })
    }

    /**
     * The hex request is decoded into bytes. Byte 0 becomes the command and the bytes from index 3
     * to the end become the payload, so for this 4-byte request the payload is the single last
     * byte and bytes 1 and 2 are not sent.
     */
    private fun getInfoRequest(qrCode: String) {
        Logger.d(Log.ERROR, "getInfoRequest: qrCode= $qrCode")
        val requestArray = Converter.decodeFromHexadecimal("83000104")
        addDisposable(
         ApiManager.getInstance().processApiRequest(
             ApiRequest(
                 requestArray[0],
                 Arrays.copyOfRange(requestArray, 3, requestArray.size),
                 null,
                 null
             ), FidoFlavor.SYMPHONY
         )
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe({ (responseCode, responseData) ->
                val dataLength = LengthUtils.convertIntTo2Bytes(responseData.size)
                // Rebuilds a framed response: the response code at index 0, the two-byte length at
                // indexes 1 and 2, and the data from index 3. For example, 5 data bytes give an
                // 8-byte array whose length bytes encode 5.
                val result = ByteArray(responseData.size + 3)
                result[0] = responseCode
                result[1] = dataLength[0]
                result[2] = dataLength[1]
                System.arraycopy(responseData, 0, result, 3, responseData.size)
                val responseHex = Converter.encodeToHexadecimal(result)
                // Only the leading response code is checked here. Pairing continues only when it
                // encodes as "83", and any other code clears the loading flag and posts a
                // pairing error.
                if (responseHex.startsWith("83")) {
                    pairPC(qrCode, Converter.encodeToHexadecimal(result))
                } else if (responseCode != Command.KEEPALIVE) {
                    isPairingLoading.postValue(false)
                    pairingError.postValue(true)
                }
            }, {
                isPairingLoading.postValue(false)
                pairingError.postValue(true)
            })
        )
    }

    /**
     * The stored paired-PC token is reused only when it was saved for the current server
     * environment; otherwise the pairing call gets an empty authorization string.
     */
    private fun pairPC(qrCode: String, getInfoResponse: String) {
        val authorization: String? =
            if (secureSharedPreferences.getPairedPCEnvironment() == serverAddressUtil.getCurrentEnvironment()) {
                secureSharedPreferences.getPairedPCToken()
            } else {
                null
            }
        Logger.d(
            Log.ERROR,
            "pairPC: qrCode= $qrCode, getInfoResponse= $getInfoResponse"
        )
        NotifyServiceUtils().getNotifyId(object : NotifyIdCallback {
            override fun onSuccess(notifyId: String) {
                // A new PairingImpl is created for each attempt.
                val pairingImpl: PairingInterface = PairingImpl()
                pairingImpl.pair(
                    authorization ?: "",
                    PairingRequestBodyModel(
                        qrCode,
                        SmartPhoneModel("ANDROID", getDeviceModel()),
                        notifyId,
                        getInfoResponse
                    ),
                    object : PairingCallBack {
                        override fun onSuccess(data: PairingResponseModel) {
                            // The token is stored before the paired-PC refresh so that later calls
                            // can reuse it under the current environment.
                            secureSharedPreferences.storePairedPCToken(data.token)
                            //pairedPC updating
                            updatePairedPcList(data.token)
                            isPairingLoading.postValue(false)
                            pairingSuccess.postValue(data)
                        }

                        override fun onFailed() {
                            isPairingLoading.postValue(false)
                            pairingError.postValue(true)
                        }

                        override fun onNetworkConnection() {
                            isPairingLoading.postValue(false)
                            pairingNetworkConnection.postValue(true)
                        }
                    })
            }

            override fun onError() {
                isPairingLoading.postValue(false)
                pairingError.postValue(true)
            }

            override fun onNetworkConnection() {
                isPairingLoading.postValue(false)
                pairingNetworkConnection.postValue(true)
            }

        })
    }

    /**
     * Avoids repeating the brand. For example, brand "Brand" with model "X1" gives "Brand X1",
     * while model "Brand X1" is returned as is. The contains check is case-sensitive.
     */
    internal fun getDeviceModel(): String {
        return if (Build.MODEL.contains(Build.BRAND)) Build.MODEL else Build.BRAND + " " + Build.MODEL
    }

    fun setCustomTab(customTab: CustomTabActivityHelper?) {
        this.customTab.postValue(customTab)
    }

    fun getAppLogs() {
        appLogsUri.postValue(getLogsUri())
    }

    private fun getLogsUri(): Uri? {
        loggerHelper.createLogFile()
        val path =
            App.appContext.filesDir.absolutePath + File.separator + App.appContext
                .getString(R.string.log_dir)
        val directory = File(path)
        val files = directory.listFiles()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            files?.let { it1 ->
                FileProvider.getUriForFile(
                    App.appContext,
                    "com.neshane.authenticator.provider",
                    it1[0]
                )
            }
        } else {
            files?.let { it1 -> Uri.fromFile(it1[0]) }
        }
    }

    /**
     * settingRepository.getLive is converted with asLiveData, so it is collected on Dispatchers.IO
     * only while the LiveData has active observers.
     */
    private fun setupSettingStream() {
        settingStream = settingRepository.getLive()
            .asLiveData(Dispatchers.IO)
    }

    /**
     * Reads the current setting row, changes only the vibration flag and writes the whole entity
     * back. When no row exists, nothing is written.
     */
    fun setConnectionVibration(enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            Logger.d(Log.ERROR, "setConnectionVibration: enabled= $enabled")
            settingRepository.get()?.let {
                it.shouldVibrateUponConnection = enabled
                settingRepository.update(it)
            }
        }
    }

    //region In App Billing
    private lateinit var billingClient: BillingClient

    /**
     * Must be called before queryPurchases, because billingClient is lateinit. The listener field
     * below is initialized during construction, so it is already set here.
     */
    fun initBilling(context: Context) {
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
    }

    private val purchasesUpdatedListener = PurchasesUpdatedListener { _, _ ->
        // purchase updates are not handled here
    }

    /**
     * Counts reconnect attempts across all queryPurchases calls. It is only ever incremented, so
     * at most three reconnects happen over the ViewModel's lifetime.
     */
    private var billingRetryTime = 0

    /**
     * Each call starts a new connection. Only when setup succeeds are subscription purchases
     * queried; any other setup code is just logged.
     */
    fun queryPurchases() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                    billingClient.queryPurchasesAsync(queryPurchasesParams) { _, purchases ->
                        Logger.d(
                            Log.ERROR,
                            "queryPurchasesAsync : purchases= ${purchases.toString()}"
                        )
                        for (purchase in purchases) {
                            // Only purchased, unacknowledged subscriptions upgrade the personal security key's plan
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                                    !purchase.isAcknowledged) {
                                // Each qualifying purchase launches its own coroutine. If no
                                // personal security key exists, that purchase is skipped.
                                viewModelScope.launch {
                                    securityKeyRepository.getPersonalSecurityKey()?.let {
                                        upgradePlan(
                                            it.id,
                                            purchase.products.first(),
                                            purchase.purchaseToken
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Logger.d(Log.ERROR, "onBillingSetupFinished: Billing setup failed with code " + billingResult.responseCode)
                }
            }

            override fun onBillingServiceDisconnected() {
                // Passing this same listener means a successful reconnect runs the same purchase
                // query in onBillingSetupFinished.
                if (billingRetryTime < 3) {
                    billingRetryTime++
                    billingClient.startConnection(this)
                } else {
                    Logger.d(Log.ERROR, "onBillingServiceDisconnected: ")
                }
            }
        })
    }

    /**
     * The isInitialized check makes this a no-op when initBilling was never called.
     */
    fun stopBillingConnection() {
        if (::billingClient.isInitialized) {
            billingClient.endConnection()
        }
    }

    /**
     * Runs synchronously on the caller's thread. Every license type other than PREMIUM counts as
     * local, and missing details throw NullPointerException from the !!.
     */
    fun isLocal(securityKeyId: String): Boolean {
        val securityKeyDetails = securityKeyRepository.getDetails(securityKeyId)!!
        return securityKeyDetails.securityKeyLicense.type != SecurityKeyType.PREMIUM
    }

    fun getSecurityKeyPlan(securityKeyId: String) : SecurityKeyType {
        val securityKeyDetails = securityKeyRepository.getDetails(securityKeyId)!!
        return securityKeyDetails.securityKeyLicense.type
    }

    fun existSecurityKey(securityKeyId: String) = securityKeyRepository.existSecurityKey(securityKeyId)


    /**
     * Runs on the IO dispatcher and posts Loading, then Success with the server response or Error.
     * A missing key becomes Error through the !!, and local key data is not changed here.
     */
    fun logoutSecurityKey(securityKeyId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _disableSecurityKey.postValue(Resource.Loading)

                val securityKey = securityKeyRepository.get(securityKeyId)!!
                val token = securityKey.token

                val response = repository.disableSecurityKey(token)
                _disableSecurityKey.postValue(Resource.Success(response))
            } catch (e: Exception) {
                e.printStackTrace()
                _disableSecurityKey.postValue(Resource.Error(e))
            }
        }
    }

    /**
     * Deactivates the default security key, the one the drawer acts on.
     */
    fun deactivateSecurityKey() = logoutSecurityKey(defaultSecurityKey!!.id)

    /**
     * Answers a reset request on its source action; UserConsentImpl reads EXTRA_CONFIRMED.
     */
    fun sendResetAuthenticatorResult(context: Context, sourceAction: String?, approved: Boolean) {
        // Without a source action there is no one to answer, so no broadcast is sent.
        if (sourceAction == null) return
        val intent = Intent(sourceAction).apply {
            // Setting the package limits delivery of the reply to this app.
            `package` = context.packageName
            putExtra("EXTRA_CONFIRMED", approved)
        }
        JBroadcaster.sendBroadcast(context, intent, BroadcastType.GLOBAL)
    }

    private fun initSettings() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val setting = SettingEntity.defaultInstance()
                settingRepository.insert(setting)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * runBlocking blocks the calling thread until the security key and setting deletions finish in
     * that order, and shared preferences are cleared last.
     */
    fun clearAllData() = runBlocking {
        securityKeyRepository.deleteAllItems()
        settingRepository.deleteAllItems()
        clearSharedPreferences()
    }

    private fun clearSharedPreferences() {
        SharedPreferencesHelper.clearAll()
    }

    /**
     * Assigns reviewManager, then requests the review flow. A successful task is posted for the UI
     * to launch. A failure logs the ReviewException error code or the exception message, and
     * nothing is posted.
     */
    fun initGooglePlayInAppReview(context: Context) {
        Logger.d(Log.ERROR,"initGooglePlayInAppReview: ")
        reviewManager = ReviewManagerFactory.create(context)
        reviewManager.requestReviewFlow()
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    _googleInAppReviewInitResult.postValue(it)
                } else {
                    // The RuntimeExecutionException branch and the fallback both log the exception
                    // message; only ReviewException yields a numeric code.
                    val errorCodeOrMessage = if (it.exception is ReviewException) {
                        (it.exception as ReviewException).errorCode
                    } else if (it.exception is RuntimeExecutionException) {
                        ((it.exception as RuntimeExecutionException).message)
                    } else {
                        it.exception?.message
                    }
                    Logger.d(Log.ERROR,"initGooglePlayInAppReview: error. errorCodeOrMessage= $errorCodeOrMessage")

                }
            }

    }

    fun getCurrentServerEnvironment() = serverAddressUtil.getCurrentEnvironment()

    fun switchServerEnvironment(deepLink: String, callback: (ServerEnvironment) -> Unit) {
        serverAddressUtil.switchEnvironment(deepLink, callback)
    }

    /**
     * A new NotifyServiceUtils instance is created for each call.
     */
    fun resetNotifyId() {
        NotifyServiceUtils().resetNotifyId()
    }

}
