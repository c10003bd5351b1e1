/*
 * Groups the network calls made by the splash flow. Security-key data and key agreement go through
 * the SKM service, and the app-version report goes through the notify service. Each method
 * forwards to its service, changing nothing except for adding fixed arguments or wrapping a value.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.framework.network.NotifyService
import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.api.KeyAgreementRequest
import com.melrario.authenticator.model.api.KeyAgreementResponse
import com.melrario.authenticator.model.api.SecurityKeyResponse
import com.melrario.authenticator.model.api.UpdateAppVersionResponse
import javax.inject.Inject

class SplashRepository @Inject constructor(private val skmService: SKMService, private val notifyService: NotifyService) {
    /**
     * The platform and version strings are fixed in this call rather than passed in, so changing
     * them means editing this call.
     */
    suspend fun getSecurityKeyData(authorization: String): SecurityKeyResponse {
        return skmService.getSecurityKeyData(
            authorization,
            "android",
            "1.71.7"
        )
    }

    suspend fun updateAppVersion(notifyId: String, appVersion: String, platform: String): UpdateAppVersionResponse {
        return notifyService.updateAppVersion(
            notifyId,
            appVersion,
            platform
        )
    }

    /**
     * Only the device public key goes into the request body, and the token is passed as a separate
     * argument.
     */
    suspend fun keyAgreement(token: String, devicePublicKey: String): KeyAgreementResponse {
        return skmService.keyAgreement(
            token,
            KeyAgreementRequest(devicePublicKey)
        )
    }
}
