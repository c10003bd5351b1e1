/*
 * Passes security-key calls straight through to SKMService, forwarding the caller's authorization
 * string unchanged each time. Three methods hand back the service's response as is, while the
 * Bluetooth proximity call builds its request body from a plain flag.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.api.SecurityKeyInfoResponse
import com.melrario.authenticator.model.api.SetBluetoothProximityRequest
import com.melrario.authenticator.model.api.UpdateSecurityKeySettingsRequest
import com.melrario.authenticator.util.GeneralResponse

import javax.inject.Inject

class SecurityKeySettingsRepository @Inject constructor(
	private val skmService: SKMService
) {
	suspend fun getSecurityKeyInfo(authorization: String): SecurityKeyInfoResponse =
		skmService.getSecurityKeyInfo(authorization)

	suspend fun disableSecurityKey(authorization: String): GeneralResponse =
		skmService.disableSecurityKey(authorization)

	suspend fun updateSecurityKeySettings(
		authorization: String,
		request: UpdateSecurityKeySettingsRequest,
	): GeneralResponse =
		skmService.updateSecurityKeySettings(authorization, request)

	/**
	 * Wraps the flag in a SetBluetoothProximityRequest and returns Unit, so nothing from the
	 * service's reply reaches the caller.
	 */
	suspend fun setBluetoothProximity(authorization: String, enabled: Boolean) {
		skmService.setBluetoothProximity(authorization, SetBluetoothProximityRequest(enabled))
	}
}
