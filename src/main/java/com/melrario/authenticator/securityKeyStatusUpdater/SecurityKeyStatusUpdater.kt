/*
 * Refreshes one stored security key from the server's status endpoint and mirrors the answer into
 * local storage. The public update call runs the request on the application scope in the
 * background. On success it clears the force-update flag, then rewrites the key's config, license
 * and status records in that order. On failure it sets the force-update flag only for HTTP 426. A
 * 401 marks the key UNKNOWN, and a 426 hands the parsed error body to the optional callback.
 */
package com.melrario.authenticator.securityKeyStatusUpdater

import com.google.gson.Gson
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.SecurityKeyConfigRepository
import com.melrario.authenticator.data.SecurityKeyLicenseRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.domain.SecurityKeyStatus
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.SecurityKeyDetails
import com.melrario.authenticator.model.api.SecurityKeyError
import com.melrario.authenticator.model.api.SecurityKeyStatusResponse
import com.melrario.authenticator.presentation.activation.SecurityKeyVerificationType

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SecurityKeyStatusUpdater @Inject constructor(
    private val applicationScope: CoroutineScope,
    private val skmService: SKMService,
    private val securityKeyRepository: SecurityKeyRepository,
    private val securityKeyConfigRepository: SecurityKeyConfigRepository,
    private val securityKeyLicenseRepository: SecurityKeyLicenseRepository,
    private val secureSharedPreferences: SecureSharedPreferences,
) {

    /**
     * Returns at once without waiting for the work to finish. The callback, if given, runs on an
     * IO thread, so callers touching UI must switch threads themselves.
     */
    fun update(
        securityKeyId: String,
        forceUpdateIsRequiredCallback: ((error: SecurityKeyError) -> Unit)? = null
    ) {
        Logger.d(3, "updating security key status, securityKeyId : $securityKeyId")
        applicationScope.launch(Dispatchers.IO) {
            // If no key exists for this id, nothing is requested and the force-update flag stays
            // as it was.
            val securityKey = securityKeyRepository.getAsync(securityKeyId) ?: return@launch
            try {
                val securityKeyStatusResponse = skmService.getSecurityKeyStatus(
                    authHeader = securityKey.token,
                    platform = "android",
                    appVersion = "1.71.7"
                )
                // Cleared before the local writes, so a later failure in updateLocalData still
                // leaves the flag false, though the catch below rewrites it.
                secureSharedPreferences.storeIsForceUpdate(false)
                updateLocalData(
                    securityKeyId = securityKey.id,
                    securityKeyStatusResponse = securityKeyStatusResponse
                )
            } catch (e: Exception) {
                // 426 means the server requires a newer app version
                secureSharedPreferences.storeIsForceUpdate(isForceUpdate = (e is CallException && e.responseCode == 426))
                if (e is CallException) {
                    when (e.responseCode) {
                        // Only the status changes here. The config and license stay as they were,
                        // and other response codes are ignored apart from the flag.
                        401 -> {
                            securityKey.status = SecurityKeyStatus.UNKNOWN
                            securityKeyRepository.update(securityKey)
                        }
                        426 -> {
                            // The body is parsed even when no callback was passed, and a malformed
                            // body throws from inside this catch block.
                            val securityKeyError =
                                Gson().fromJson(e.responseBody, SecurityKeyError::class.java)
                            forceUpdateIsRequiredCallback?.invoke(securityKeyError)
                        }
                    }
                }
            }
        }
    }

    private suspend fun updateLocalData(
        securityKeyId: String,
        securityKeyStatusResponse: SecurityKeyStatusResponse
    ) {
        // Missing details end the refresh quietly after the request has succeeded.
        val securityKeyDetails = securityKeyRepository.getAsyncDetails(securityKeyId) ?: return
        // Three separate repository writes with no shared transaction, so a failure partway leaves
        // the earlier records already updated.
        updateConfig(securityKeyStatusResponse, securityKeyDetails)
        updateLicense(securityKeyStatusResponse, securityKeyDetails)
        updateSecurityKey(securityKeyStatusResponse, securityKeyDetails)
    }

    private suspend fun updateConfig(
        securityKeyStatusResponse: SecurityKeyStatusResponse,
        securityKeyDetails: SecurityKeyDetails
    ) {
        securityKeyDetails.securityKeyConfig.verificationType =
            SecurityKeyVerificationType.ofValue(securityKeyStatusResponse.tokenPolicy.verification)
        securityKeyDetails.securityKeyConfig.isProximityNeeded =
            securityKeyStatusResponse.tokenPolicy.proximity ?: false
        // A response without an offline-access block disables it by storing zero for both the
        // expiry and the attempt limit.
        securityKeyDetails.securityKeyConfig.offlineAccessExpireTime =
            securityKeyStatusResponse.offlineAccess?.expireTime ?: 0L
        securityKeyDetails.securityKeyConfig.offlineAccessMaxAttempt =
            securityKeyStatusResponse.offlineAccess?.maxAttempts ?: 0
        // Every successful refresh restarts the offline attempt count, for example 3 used of 5
        // goes back to 0.
        securityKeyDetails.securityKeyConfig.offlineAccessUsageCounter = 0
        securityKeyConfigRepository.update(securityKeyDetails.securityKeyConfig)
    }

    private suspend fun updateLicense(
        securityKeyStatusResponse: SecurityKeyStatusResponse,
        securityKeyDetails: SecurityKeyDetails
    ) {
        securityKeyDetails.securityKeyLicense.type =
            SecurityKeyType.ofValue(securityKeyStatusResponse.tokenPolicy.credentialType)
        securityKeyDetails.securityKeyLicense.name = securityKeyStatusResponse.tokenPolicy.planName
        securityKeyLicenseRepository.update(securityKeyDetails.securityKeyLicense)
    }

    private suspend fun updateSecurityKey(
        securityKeyStatusResponse: SecurityKeyStatusResponse,
        securityKeyDetails: SecurityKeyDetails
    ) {
        securityKeyDetails.securityKey.status =
            SecurityKeyStatus.ofValue(securityKeyStatusResponse.statusInfo.status)
        // For a BASIC plan the stored upgrade hint is kept as it was; any other plan clears it.
        if (SecurityKeyType.ofValue(securityKeyStatusResponse.tokenPolicy.credentialType) != SecurityKeyType.BASIC) {
            securityKeyDetails.securityKey.shouldUpgradeLicense = false
        }
        securityKeyRepository.update(securityKeyDetails.securityKey)
    }
}
