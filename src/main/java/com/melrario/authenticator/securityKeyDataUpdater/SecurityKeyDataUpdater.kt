/*
 * Refreshes every locally stored security key from the server. updateAll lists the stored keys and
 * fetches each one's server data by its token. updateLocalData then writes that data into the
 * key's workspace, config, license and key records, in that order. Each step mutates and saves
 * parts of one shared SecurityKeyDetails, so later steps see earlier changes. A key with no
 * server-side public key also gets a key agreement, and premium keys can have their crypto counter
 * synced. Errors are handled per key, so one failing key does not stop the rest.
 */
package com.melrario.authenticator.securityKeyDataUpdater

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.cryptography.DeviceKeyPairUtils
import com.melrario.authenticator.data.SecurityKeyConfigRepository
import com.melrario.authenticator.data.SecurityKeyLicenseRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.data.SecurityKeyWorkspaceRepository
import com.melrario.authenticator.data.SplashRepository
import com.melrario.authenticator.domain.SecurityKeyStatus
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.domain.StorageLocation
import com.melrario.authenticator.domain.WorkspaceType
import com.melrario.authenticator.extension.toHexString
import com.melrario.authenticator.fido.CryptoCounterUpdater
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.model.SecurityKey
import com.melrario.authenticator.model.SecurityKeyDetails
import com.melrario.authenticator.model.api.SecurityKeyResponse
import com.melrario.authenticator.presentation.activation.SecurityKeySkin
import com.melrario.authenticator.presentation.activation.SecurityKeyVerificationType
import javax.inject.Inject

class SecurityKeyDataUpdater @Inject constructor(
    private val splashRepository: SplashRepository,
    private val securityKeyRepository: SecurityKeyRepository,
    private val securityKeyWorkspaceRepository: SecurityKeyWorkspaceRepository,
    private val securityKeyConfigRepository: SecurityKeyConfigRepository,
    private val securityKeyLicenseRepository: SecurityKeyLicenseRepository,
    private val cryptoCounterUpdater: CryptoCounterUpdater,
    private val deviceKeyPairUtils: DeviceKeyPairUtils
) {
    /**
     * The callback may be invoked once for each key that gets a 426, so it can run several times
     * in one call; when it is null, a 426 is ignored.
     */
    suspend fun updateAll(
        syncCryptoCounter: Boolean = false,
        forceUpdateIsRequiredCallback: ((CallException) -> Unit)? = null
    ) {
        Logger.d(3, "updating all security keys data, syncCryptoCounter : $syncCryptoCounter")
        val securityKeyList: List<SecurityKey> =
            securityKeyRepository.getAllAsync()
        securityKeyList.forEach { key ->
            try {
                val securityKeyResponse = splashRepository.getSecurityKeyData(key.token)
                updateLocalData(key.id, securityKeyResponse, syncCryptoCounter)
            } catch (ex: Exception) {
                if (ex is CallException) {
                    // 401 marks the key as unknown, 426 asks the caller to force an app update
                    when (ex.responseCode) {
                        401 -> {
                            // Re-reads the stored key so the status is applied to its latest
                            // record, falling back to the listed copy if its details no longer
                            // exist.
                            val currentKey =
                                securityKeyRepository.getAsyncDetails(key.id)?.securityKey ?: key
                            currentKey.status = SecurityKeyStatus.UNKNOWN
                            securityKeyRepository.update(currentKey)
                        }
                        426 -> {
                            forceUpdateIsRequiredCallback?.invoke(ex)
                        }
                    }
                }
            }
        }
    }

    private suspend fun updateLocalData(
        securityKeyId: String,
        securityKeyResponse: SecurityKeyResponse,
        syncCryptoCounter: Boolean
    ) {
        val securityKeyDetails: SecurityKeyDetails? =
            securityKeyRepository.getAsyncDetails(securityKeyId)
        // A key removed after the list was read is skipped without touching any record.
        securityKeyDetails ?: return

        // Order matters: updateWorkspace can change securityKey.workspaceId in memory, and
        // updateSecurityKey then persists it.
        updateWorkspace(securityKeyResponse, securityKeyDetails)

        updateConfig(securityKeyResponse, securityKeyDetails)

        updateLicense(securityKeyResponse, securityKeyDetails)

        updateSecurityKey(securityKeyResponse, securityKeyDetails)

        // Checks the value read before the updates, so a key keeps trying key agreement on each
        // sync until a server public key has been stored.
        if (securityKeyDetails.securityKey.serverSidePublicKey == null) {
            keyAgreement(securityKeyId, securityKeyDetails.securityKey.token)
        }

        if (syncCryptoCounter) {
            // updateConfig has already asserted tokenPolicy, so a null policy never reaches this
            // line.
            val tokenPolicy = securityKeyResponse.tokenPolicy!!
            if (tokenPolicy.credentialType == SecurityKeyType.PREMIUM.value) {
                syncCryptoCounter(securityKeyId)
            }
        }
    }

    private suspend fun updateWorkspace(
        securityKeyResponse: SecurityKeyResponse,
        securityKeyDetails: SecurityKeyDetails
    ) {
        // With no workspace in the response, both the workspace record and the key's workspaceId
        // stay unchanged.
        val workSpace = securityKeyResponse.workspace ?: return
        securityKeyDetails.securityKeyWorkspace.id = workSpace._id
        securityKeyDetails.securityKeyWorkspace.workspaceId = workSpace.id
        securityKeyDetails.securityKeyWorkspace.name = workSpace.name
        // An unrecognized type throws, which updateAll catches, so config, license and key are not
        // updated for that key.
        securityKeyDetails.securityKeyWorkspace.type = WorkspaceType.ofValue(workSpace.type)!!
        securityKeyDetails.securityKeyWorkspace.icon = workSpace.icon

        // Existence is checked by the server's _id, not by the id field.
        val securityKeyWorkspaceIsExist =
            securityKeyWorkspaceRepository.exist(workSpace._id)

        if (securityKeyWorkspaceIsExist) {
            securityKeyWorkspaceRepository.update(securityKeyDetails.securityKeyWorkspace)
        } else {
            // Moves the key to the server's _id: insert under _id, repoint keys from the old id,
            // delete the old record, then set the in-memory workspaceId so updateSecurityKey does
            // not write the old value back.
            securityKeyWorkspaceRepository.insert(securityKeyDetails.securityKeyWorkspace)
            securityKeyRepository.updateWorkspaceId(workSpace.id, workSpace._id)
            securityKeyWorkspaceRepository.deleteWorkspaceById(workSpace.id)
            securityKeyDetails.securityKey.workspaceId = workSpace._id
        }
    }

    private suspend fun updateConfig(
        securityKeyResponse: SecurityKeyResponse,
        securityKeyDetails: SecurityKeyDetails
    ) {
        // The name falls back to the stored one, but the next line asserts tokenPolicy, so a null
        // policy throws there anyway.
        securityKeyDetails.securityKeyConfig.name =
            securityKeyResponse.tokenPolicy?.name ?: securityKeyDetails.securityKeyConfig.name

        securityKeyDetails.securityKeyConfig.skin =
            SecurityKeySkin.ofValue(securityKeyResponse.tokenPolicy!!.skin)!!

        securityKeyDetails.securityKeyConfig.verificationType =
            SecurityKeyVerificationType.ofValue(securityKeyResponse.tokenPolicy!!.verification)

        securityKeyDetails.securityKeyConfig.isProximityNeeded =
            securityKeyResponse.tokenPolicy!!.proximity ?: false

        // First fills an unset location; then business workspaces always recompute it and personal
        // ones recompute it unless premium. Example: a personal premium key stored ON_SMARTPHONE
        // stays there, while a business premium key becomes ON_CLOUD_HSM.
        if (securityKeyDetails.securityKeyConfig.storageLocation == StorageLocation.NOT_SPECIFIED) {
            securityKeyDetails.securityKeyConfig.storageLocation =
                getStorageLocation(
                    SecurityKeyType.ofValue(securityKeyResponse.tokenPolicy!!.credentialType)
                )
        }

        if (WorkspaceType.ofValue(securityKeyResponse.workspace?.type) == WorkspaceType.BUSINESS) {
            securityKeyDetails.securityKeyConfig.storageLocation =
                getStorageLocation(
                    SecurityKeyType.ofValue(securityKeyResponse.tokenPolicy!!.credentialType)
                )
        } else if (WorkspaceType.ofValue(securityKeyResponse.workspace?.type) == WorkspaceType.PERSONAL) {
            if (SecurityKeyType.ofValue(securityKeyResponse.tokenPolicy!!.credentialType) != SecurityKeyType.PREMIUM) {
                securityKeyDetails.securityKeyConfig.storageLocation =
                    getStorageLocation(
                        SecurityKeyType.ofValue(securityKeyResponse.tokenPolicy!!.credentialType)
                    )
            }
        }

        // Missing offline-access data becomes 0, and the usage counter is reset to 0 on every
        // refresh.
        securityKeyDetails.securityKeyConfig.offlineAccessExpireTime =
            securityKeyResponse.offlineAccess?.expireTime ?: 0
        securityKeyDetails.securityKeyConfig.offlineAccessMaxAttempt =
            securityKeyResponse.offlineAccess?.maxAttempts ?: 0
        securityKeyDetails.securityKeyConfig.offlineAccessUsageCounter = 0

        securityKeyConfigRepository.update(securityKeyDetails.securityKeyConfig)
    }

    private suspend fun updateLicense(
        securityKeyResponse: SecurityKeyResponse,
        securityKeyDetails: SecurityKeyDetails
    ) {
        // License name and type are overwritten from the policy on every refresh, with no fallback
        // to stored values.
        securityKeyDetails.securityKeyLicense.name =
            securityKeyResponse.tokenPolicy!!.planName
        securityKeyDetails.securityKeyLicense.type =
            SecurityKeyType.ofValue(
                securityKeyResponse.tokenPolicy!!.credentialType
            )
        securityKeyLicenseRepository.update(securityKeyDetails.securityKeyLicense)
    }

    private suspend fun updateSecurityKey(
        securityKeyResponse: SecurityKeyResponse,
        securityKeyDetails: SecurityKeyDetails
    ) {
        securityKeyDetails.securityKey.status =
            SecurityKeyStatus.ofValue(securityKeyResponse.statusInfo!!.status)
        securityKeyDetails.securityKey.lastName =
            securityKeyResponse.lastName

        // shouldUpgradeLicense is only ever cleared here, for any type other than BASIC; a BASIC
        // key keeps its stored flag.
        if (SecurityKeyType.ofValue(securityKeyResponse.tokenPolicy!!.credentialType) != SecurityKeyType.BASIC) {
            securityKeyDetails.securityKey.shouldUpgradeLicense = false
        }

        securityKeyRepository.update(securityKeyDetails.securityKey)
    }

    /**
     * Sends the device public key as hex and stores the server's public key if one comes back; a
     * missing device key or failed call is printed and swallowed, so the rest of the refresh still
     * completes.
     */
    private suspend fun keyAgreement(securityKeyId: String, securityKeyToken: String) {
        try {
            val devicePublicKey =
                deviceKeyPairUtils.getDevicePublicKey()!!.toHexString()
            val keyAgreement =
                splashRepository.keyAgreement(securityKeyToken, devicePublicKey)
            keyAgreement.publicKey?.let {
                securityKeyRepository.updateServerSidePublicKey(
                    securityKeyId,
                    it
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Only called when updateAll asked for syncing and the policy's credential type is PREMIUM.
     */
    private fun syncCryptoCounter(securityKeyId: String) =
        cryptoCounterUpdater.sync(securityKeyId)

    /**
     * Maps PREMIUM to ON_CLOUD_HSM and every other type, BASIC included, to ON_SMARTPHONE.
     */
    private fun getStorageLocation(keyType: SecurityKeyType): StorageLocation {
        return if (keyType == SecurityKeyType.PREMIUM)
            StorageLocation.ON_CLOUD_HSM
        else StorageLocation.ON_SMARTPHONE
    }
}
