/*
 * Passes a security-key settings update and its authorization value straight to the SKM network
 * service and returns the response unchanged, adding no threading, logging or error handling.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.api.UpdateSecurityKeySettingsRequest
import com.melrario.authenticator.util.GeneralResponse
import javax.inject.Inject

class SkinPickerRepository @Inject constructor(private val skmService: SKMService) {
    suspend fun updateSecurityKeySettings(authorization: String, request: UpdateSecurityKeySettingsRequest): GeneralResponse {
        return skmService.updateSecurityKeySettings(
            authorization,
            request
        )
    }
}
