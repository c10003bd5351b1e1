/*
 * Requests a plan upgrade for one security key through the injected Upgrade call, reports the
 * outcome to an UpgradeListener, and then rewrites the stored records for that key. upgradePlan
 * checks the authorization and the network, subscribes to the Upgrade result on the computation
 * scheduler, and routes SUCCESS to onUpgradeSuccess and ERROR to onUpgradeError. On success,
 * updateLocalToken copies workspace, policy, license, status and name data from the response into
 * the repositories. On a 401 error, only the stored key's status changes, to UNKNOWN. Both writes
 * run as coroutines on applicationScope after the listener has already been called.
 */
package com.melrario.authenticator.fido.authorization

import com.melrario.authenticator.app.AndroidDisposable
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.Fido2UserRepository
import com.melrario.authenticator.data.SecurityKeyConfigRepository
import com.melrario.authenticator.data.SecurityKeyLicenseRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.data.SecurityKeyWorkspaceRepository
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.SecurityKeyStatus
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.domain.Status
import com.melrario.authenticator.domain.StorageLocation
import com.melrario.authenticator.domain.WorkspaceType
import com.melrario.authenticator.domain.gate.account.status.UpgradeResponseModel
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.interactor.gate.accountstatus.Upgrade
import com.melrario.authenticator.model.SecurityKeyDetails
import com.melrario.authenticator.presentation.activation.SecurityKeySkin
import com.melrario.authenticator.presentation.activation.SecurityKeyVerificationType
import com.telvilio.network.monitoring.NetworkStateHolder
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UpgradeImpl : UpgradeInterface {
    @Inject
    lateinit var compositeDisposable: AndroidDisposable

    @Inject
    lateinit var applicationScope: CoroutineScope

    @Inject
    lateinit var upgrade: @JvmSuppressWildcards Upgrade

    @Inject
    lateinit var securityKeyRepository: SecurityKeyRepository

    @Inject
    lateinit var fido2UserRepository: Fido2UserRepository

    @Inject
    lateinit var securityKeyWorkspaceRepository: SecurityKeyWorkspaceRepository

    @Inject
    lateinit var securityKeyConfigRepository: SecurityKeyConfigRepository

    @Inject
    lateinit var securityKeyLicenseRepository: SecurityKeyLicenseRepository

    /**
     * Field injection happens here, so every lateinit dependency is set before any method can run;
     * touching a field before injection would throw.
     */
    init {
        App.injector.inject(this)
    }

    /**
     * Compared against CallException.responseCode in onUpgradeError: 401 also marks the stored key
     * UNKNOWN, while 402 only reports failure.
     */
    private val deleteTokenStatus = 401
    private val planAlreadyUpgradedStatus = 402

    override fun upgradePlan(securityKeyId: String, authorization: String?, listener: UpgradeListener) {
        // A null authorization returns without any listener callback, so the caller never hears
        // back.
        if (authorization == null) {
            Logger.d(1, "upgradePlan: authorization is null. abort.")
            return
        }
        // When offline, no request is made and onNetworkConnection is called instead of onFailed.
        if (!NetworkStateHolder.isConnected()) {
            Logger.d(1, "upgradePlan: network unavailable. abort.")
            listener.onNetworkConnection()
            return
        }
        // Adding the subscription to compositeDisposable lets disposal of that container drop a
        // pending request. Results are observed on the computation scheduler, so listener
        // callbacks run off the main thread. Any status other than SUCCESS or ERROR is ignored.
        compositeDisposable.add(upgrade(authorization)
            .observeOn(Schedulers.computation())
            .subscribe { result: Resource<UpgradeResponseModel> ->
                when (result.status) {
                    Status.SUCCESS -> onUpgradeSuccess(
                        securityKeyId,
                        result.data,
                        listener
                    )
                    Status.ERROR -> onUpgradeError(
                        securityKeyId,
                        result.error,
                        listener
                    )
                    else -> {
                    }
                }
            })
    }

    private fun onUpgradeSuccess(securityKeyId: String, upgradeResponseModel: UpgradeResponseModel?, listener: UpgradeListener) {
        Logger.d(
            1, String.format(
                "onUpgradeSuccess: securityKeyId= %s, upgradeResponseModel= %s",
                securityKeyId, upgradeResponseModel))
        // The listener is told before the local records change, and the database work is only
        // launched, not awaited, so a listener reading the repositories at once may still see the
        // old values.
        listener.onSuccess(upgradeResponseModel!!)
        // update key from network concurrently
        updateLocalToken(securityKeyId, upgradeResponseModel)
    }

    private fun onUpgradeError(securityKeyId: String, error: Throwable?, listener: UpgradeListener) {
        Logger.e(1, String.format("onUpgradeError: securityKeyId= %s", securityKeyId), error)
        // Errors that are not a CallException keep code 0 and fall through to the last branch.
        var responseCode = 0
        if (error is CallException) {
            responseCode = (error as CallException).responseCode
        }
        // Every branch calls onFailed. They differ only in whether the stored key's status is
        // reset.
        if (responseCode == deleteTokenStatus) {
            listener.onFailed()
            updateStatusOfLocalToken(securityKeyId, SecurityKeyStatus.UNKNOWN)
        } else if (responseCode == planAlreadyUpgradedStatus) {
            listener.onFailed()
        } else {
            listener.onFailed()
        }
    }

    private fun updateStatusOfLocalToken(securityKeyId: String, newStatus: SecurityKeyStatus?) {
        Logger.d(
            3, String.format(
                "updateStatusOfLocalToken: securityKeyId= %s, newStatus= %s",
                securityKeyId, newStatus))
        if (newStatus == null) {
            return
        }
        // The lookup and update run on the application-wide scope, so they outlive this call; an
        // unknown key id is skipped with no error.
        applicationScope.launch {
            val securityKey = securityKeyRepository.get(securityKeyId)
            if (securityKey != null) {
                securityKey.status = newStatus
                securityKeyRepository.update(securityKey)
            }
        }
    }

    private fun updateLocalToken(
        securityKeyId: String,
        upgradeResponseModel: UpgradeResponseModel?) {
        Logger.d(3, String.format(
            "updateLocalToken: securityKeyId= %s, upgradeResponseModel= %s",
            securityKeyId, upgradeResponseModel))
        if (upgradeResponseModel == null) {
            return
        }
        applicationScope.launch {
            // If no details exist for the id, the coroutine ends with nothing written.
            val securityKeyInfo: SecurityKeyDetails = securityKeyRepository.getDetails(securityKeyId) ?: return@launch
            val securityKeyWorkspace = securityKeyInfo.securityKeyWorkspace
            // The response's _id becomes the local row id and its id becomes workspaceId;
            // existence below is checked by _id.
            securityKeyWorkspace.id = upgradeResponseModel.workspace!!._id
            securityKeyWorkspace.workspaceId = upgradeResponseModel.workspace!!.id
            securityKeyWorkspace.name = upgradeResponseModel.workspace!!.name
            securityKeyWorkspace.type =
                WorkspaceType.ofValue(upgradeResponseModel.workspace!!.type)!!
            securityKeyWorkspace.icon = upgradeResponseModel.workspace!!.icon
            val exists =
                securityKeyWorkspaceRepository.exist(upgradeResponseModel.workspace!!._id)
            // For a new workspace, the new row is inserted first, then keys that point at the old
            // id value are moved to the new _id, and only then is the old row deleted, so keys
            // never reference a missing workspace. The in-memory key also gets the new id, because
            // it is written back at the end and would otherwise restore the old value.
            if (exists) {
                securityKeyWorkspaceRepository.update(securityKeyWorkspace)
            } else {
                securityKeyWorkspaceRepository.insert(securityKeyWorkspace)
                securityKeyRepository.updateWorkspaceId(
                    upgradeResponseModel.workspace!!.id,
                    upgradeResponseModel.workspace!!._id
                )
                securityKeyWorkspaceRepository.deleteWorkspaceById(upgradeResponseModel.workspace!!.id)
                securityKeyInfo.securityKey.workspaceId = upgradeResponseModel.workspace!!._id
            }
            val securityKeyConfig = securityKeyInfo.securityKeyConfig
            securityKeyConfig.name = upgradeResponseModel.tokenPolicy!!.name
            securityKeyConfig.skin =
                SecurityKeySkin.ofValue(upgradeResponseModel.tokenPolicy!!.skin)!!
            securityKeyConfig.verificationType =
                SecurityKeyVerificationType.ofValue(upgradeResponseModel.tokenPolicy!!.verification)
            // A missing proximity flag counts as false.
            securityKeyConfig.isProximityNeeded =
                if (upgradeResponseModel.tokenPolicy!!.proximity != null) upgradeResponseModel.tokenPolicy!!.proximity!! else false
            // In Kotlin, && binds tighter than ||, so the location is recomputed when it is
            // NOT_SPECIFIED, for any BUSINESS workspace, or for a PERSONAL workspace whose
            // credential is not PREMIUM. For example, PERSONAL with PREMIUM keeps an existing
            // ON_SMARTPHONE, while BUSINESS with PREMIUM becomes ON_CLOUD_HSM.
            if (securityKeyConfig.storageLocation == StorageLocation.NOT_SPECIFIED ||
                (WorkspaceType.ofValue(upgradeResponseModel.workspace?.type) == WorkspaceType.BUSINESS || WorkspaceType.ofValue(upgradeResponseModel.workspace?.type) == WorkspaceType.PERSONAL &&
                        SecurityKeyType.ofValue(upgradeResponseModel.tokenPolicy?.credentialType) != SecurityKeyType.PREMIUM)
            ) {
                securityKeyConfig.storageLocation =
                    getStorageLocation(
                        SecurityKeyType.ofValue(upgradeResponseModel.tokenPolicy!!.credentialType)
                    )
            }
            // Config and license are saved separately before the key row itself.
            securityKeyConfigRepository.update(securityKeyConfig)
            val securityKeyLicense = securityKeyInfo.securityKeyLicense
            securityKeyLicense.name = upgradeResponseModel.tokenPolicy!!.planName
            securityKeyLicense.type =
                SecurityKeyType.ofValue(upgradeResponseModel.tokenPolicy!!.credentialType)
            securityKeyLicenseRepository.update(securityKeyLicense)
            securityKeyInfo.securityKey.status =
                SecurityKeyStatus.ofValue(upgradeResponseModel.statusInfo!!.status)
            securityKeyInfo.securityKey.lastName = upgradeResponseModel.lastName
            securityKeyInfo.securityKey.firstName = upgradeResponseModel.firstName
            // The key is saved last, so it carries the workspaceId set above along with the new
            // status and names.
            securityKeyRepository.update(securityKeyInfo.securityKey)
        }
    }

    /**
     * Only PREMIUM maps to the cloud HSM; null or any other type stays on the smartphone.
     */
    private fun getStorageLocation(keyType: SecurityKeyType?) =
        if (keyType == SecurityKeyType.PREMIUM) StorageLocation.ON_CLOUD_HSM
        else StorageLocation.ON_SMARTPHONE
}
