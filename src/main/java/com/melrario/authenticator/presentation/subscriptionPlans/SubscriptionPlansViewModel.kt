/*
 * Runs the subscription purchase screen's logic: it loads plans from SubscriptionPlansRepository,
 * connects to Google Play Billing to fetch one subscription product, launches the purchase flow,
 * and sends an upgrade request to the server before updating the stored security key, config and
 * license. The expected billing order is initBilling, then startBillingConnection, whose
 * successful setup triggers queryProductDetails, then purchase with the posted ProductDetails.
 * Results reach the purchasesUpdatedListener and go through handlePurchase to the purchase
 * LiveData. Every result is published through SingleLiveData fields, and the billingClient field
 * is shared state that initBilling must set before the other billing calls.
 */
package com.melrario.authenticator.presentation.subscriptionPlans

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.SingleLiveData
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.SecurityKeyConfigRepository
import com.melrario.authenticator.data.SecurityKeyLicenseRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.data.SubscriptionPlansRepository
import com.melrario.authenticator.domain.SecurityKeyStatus
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.domain.StorageLocation
import com.melrario.authenticator.model.SubscriptionPlan
import com.melrario.authenticator.model.api.PurchaseData
import com.melrario.authenticator.model.api.UpgradePlanRequest
import com.melrario.authenticator.model.api.UpgradePlanResponse
import com.melrario.authenticator.util.Resource
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Repositories are injected, and the Application gives access to string resources for the billing
 * error messages.
 */
class SubscriptionPlansViewModel @Inject constructor(
    application: Application,
    private val repository: SubscriptionPlansRepository,
    private val securityKeyRepository: SecurityKeyRepository,
    private val securityKeyConfigRepository: SecurityKeyConfigRepository,
    private val securityKeyLicenseRepository: SecurityKeyLicenseRepository,
) : AndroidViewModel(application) {

    /**
     * Set only by initBilling; startBillingConnection and purchase use it without a check, so
     * calling them first throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Counts reconnect attempts made from onBillingServiceDisconnected, which stops retrying once
     * this reaches 3.
     */
    private var billingRetryTime = 0

    private val _plans = SingleLiveData<Resource<List<SubscriptionPlan>>>()
    val plans: LiveData<Resource<List<SubscriptionPlan>>> = _plans

    private val _productDetails = SingleLiveData<ProductDetails?>()
    val productDetails: LiveData<ProductDetails?> = _productDetails

    private val _billingError = SingleLiveData<String?>()
    val billingError: LiveData<String?> = _billingError

    private val _billingLoading = SingleLiveData<Boolean>()
    val billingLoading: LiveData<Boolean> = _billingLoading

    private val _purchase = SingleLiveData<Purchase>()
    val purchase: LiveData<Purchase> = _purchase

    private val _upgradePlan = SingleLiveData<Resource<UpgradePlanResponse>>()
    val upgradePlan: LiveData<Resource<UpgradePlanResponse>> = _upgradePlan

    /**
     * The billing client calls this once a flow that purchase started has finished; it is
     * registered in initBilling.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        Logger.d(6, "purchasesUpdatedListener: billingResult : " + billingResult + " , purchases : " + purchases)
        // An OK code with a null purchase list falls to the else branch. Since OK is neither of
        // the two excluded codes, that case posts purchase_failed with code 0.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else {
            Logger.e(6, "purchasesUpdatedListener: Purchase failed with code ${billingResult.responseCode}")

            // A cancelled purchase or an already owned item is not reported as an error
            if (
                billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED
                && billingResult.responseCode != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
            ) {
                // The numeric response code is formatted into the localized message so the screen
                // can show it.
                _billingError.postValue(getApplication<App>().applicationContext.getString(R.string.purchase_failed,billingResult.responseCode.toString()))
            }
        }
    }

    fun loadPlans() {
        // Runs on the IO dispatcher, so results are sent with postValue rather than by setting
        // value.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _plans.postValue(Resource.Loading)

                val result = repository.getSubscriptionPlans()

                _plans.postValue(Resource.Success(result.plans))
            } catch (e: Exception) {
                e.printStackTrace()
                _plans.postValue(Resource.Error(e))
            }
        }
    }

    /**
     * Expects a purchase token for productId, such as one from a purchase posted by
     * handlePurchase, and uses the stored key's token to authorize the server call.
     */
    fun upgradePlan(
        securityKeyId: String,
        plan: Int,
        productId: String,
        purchaseToken: String,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _upgradePlan.postValue(Resource.Loading)

                // A missing key makes the !! throw, and the catch below turns that into
                // Resource.Error before any request is sent.
                val securityKey = securityKeyRepository.get(securityKeyId)!!
                val token = securityKey.token

                val upgradePlanRequest = UpgradePlanRequest(
                    plan,
                    "android",
                    PurchaseData(
                        productId,
                        purchaseToken
                    )
                )

                val upgradePlanResponse = repository.upgradePlan(token, upgradePlanRequest)

                // Happens before updateLocalData. A response without tokenPolicy throws here, so
                // nothing local is changed and Resource.Error is posted.
                resetShouldUpgradeLicense(securityKeyId, upgradePlanResponse.tokenPolicy!!.credentialType)

                // updateLocalData starts its own coroutine, so the Success below is posted without
                // waiting for those writes. An exception inside them is not caught by this try.
                updateLocalData(securityKeyId, upgradePlanResponse)

                _upgradePlan.postValue(Resource.Success(upgradePlanResponse))
            } catch (e: Exception) {
                e.printStackTrace()
                _upgradePlan.postValue(Resource.Error(e))
            }
        }
    }

    /**
     * Each part of the response is optional. A status updates the key, a PREMIUM credential type
     * moves the config to ON_CLOUD_HSM, and a license rewrites expiry, type and plan name.
     */
    private fun updateLocalData(securityKeyId: String, data: UpgradePlanResponse) {
        viewModelScope.launch {
            val details = securityKeyRepository.getDetails(securityKeyId)!!

            data.statusInfo?.let {
                details.securityKey.status = SecurityKeyStatus.ofValue(it.status)
                securityKeyRepository.update(details.securityKey)
            }

            data.tokenPolicy?.let {
                if (SecurityKeyType.ofValue(it.credentialType) == SecurityKeyType.PREMIUM) {
                    details.securityKeyConfig.apply {
                        storageLocation = StorageLocation.ON_CLOUD_HSM
                    }
                    securityKeyConfigRepository.update(details.securityKeyConfig)
                }
            }

            data.license?.let {
                details.securityKeyLicense.apply {
                    expiryDate = it.expireTime
                    // On the path from upgradePlan, tokenPolicy was already checked with !! before
                    // this coroutine was launched, so it is non-null here.
                    type = SecurityKeyType.ofValue(data.tokenPolicy!!.credentialType)
                    name = data.tokenPolicy!!.planName
                }
                securityKeyLicenseRepository.update(details.securityKeyLicense)
            }
        }
    }

    /**
     * The flag is cleared only for a positive credential type. For example, a type of 0 leaves the
     * stored should-upgrade value unchanged.
     */
    private suspend fun resetShouldUpgradeLicense(securityKeyId: String, plan: Int) {
        if (plan > 0) {
            securityKeyRepository.updateShouldUpgradeLicense(securityKeyId, false)
        }
    }

    fun initBilling(context: Context) {
        Logger.d(6, "initBilling: ")
        // Pending purchases are enabled on the client, which matches handlePurchase accepting the
        // PENDING state as well as PURCHASED.
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
    }

    fun startBillingConnection(productId: String) {
        Logger.d(6, "startBillingConnection productId : $productId")
        // Loading stays true through setup and is cleared either on a failed setup or after the
        // product query returns.
        _billingLoading.postValue(true)
        // The connection is asynchronous. Only an OK setup result continues to the product query
        // for the given id.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Logger.d(6, "startBillingConnection onBillingSetupFinished billingResult : $billingResult")

                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails(productId)
                } else {
                    Logger.d(6, "onBillingSetupFinished: code= ${billingResult.responseCode}")
                    _billingLoading.postValue(false)
                    _billingError.postValue(
                        getApplication<App>().applicationContext
                            .getString(
                                R.string.billing_setup_failed,
                                billingResult.responseCode.toString()
                            )
                    )
                }
            }

            // The same listener object is passed again on reconnect, so a later successful setup
            // still queries the original productId.
            override fun onBillingServiceDisconnected() {
                Logger.d(6, "startBillingConnection onBillingServiceDisconnected")
                // Reconnect up to three times before reporting the disconnection
                if (billingRetryTime < 3) {
                    billingRetryTime++
                    billingClient.startConnection(this)
                } else {
                    Logger.d(6, "onBillingServiceDisconnected: ")
                    _billingError.postValue(getApplication<App>().applicationContext
                        .getString(R.string.billing_service_disconnected))
                }
            }
        })
    }

    fun stopBillingConnection() {
        Logger.d(6, "stopBillingConnection")
        // The isInitialized check makes this a no-op if initBilling was never called.
        if (::billingClient.isInitialized) {
            billingClient.endConnection()
        }
    }

    /**
     * Asks only for the given id as a SUBS product, so at most one matching ProductDetails is
     * expected.
     */
    private fun queryProductDetails(productId: String) {
        Logger.d(6, "queryProductDetails: productId : $productId")
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()))
                .build()
        viewModelScope.launch(Dispatchers.IO) {
            // This is the billing KTX suspend extension, so it waits for the result inside the
            // coroutine without a callback.
            val productDetailsResult = billingClient.queryProductDetails(queryProductDetailsParams)

            Logger.d(6, "queryProductDetails productDetailsResult : $productDetailsResult")
            _billingLoading.postValue(false)

            // Posts null when the list is null or empty, for example for an unknown product id,
            // and the observer receives null instead of details.
            _productDetails.postValue(productDetailsResult.productDetailsList?.firstOrNull())
        }
    }

    /**
     * The offerToken picks which subscription offer of productDetails is bought.
     */
    fun purchase(
        activity: Activity,
        productDetails: ProductDetails,
        offerToken: String,
    ) {
        Logger.d(6, "purchase: productDetails : " + productDetails + " , offerToken : " + offerToken)
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        // The returned code only reports whether the flow could be shown. The outcome of the
        // purchase itself arrives later in purchasesUpdatedListener.
        val responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).responseCode

        Logger.d(6, "purchase launchBillingFlow responseCode: $responseCode")

        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Logger.e(6, "purchase: code= $responseCode")
            _billingError.postValue(
                getApplication<App>().applicationContext
                    .getString(
                        R.string.billing_flow_failed,
                        responseCode.toString()
                    ))
        }
    }

    /**
     * Purchases in any other state are dropped without a message.
     */
    private fun handlePurchase(purchase: Purchase) {
        Logger.d(6, "handlePurchase: ${purchase.originalJson}")
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED ||
            purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            // This sets value directly instead of using postValue, and LiveData allows that only
            // on the main thread, where this listener is invoked.
            _purchase.value = purchase
        }
    }
}
