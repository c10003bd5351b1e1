/*
 * Sends a Bluetooth proximity on/off flag to the remote service, wrapped in a
 * SetBluetoothProximityRequest, with the caller's authorization string passed along unchanged.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.api.SetBluetoothProximityRequest
import javax.inject.Inject

class BluetoothProximityRepository @Inject constructor(
    private val skmService: SKMService
) {
    suspend fun setBluetoothProximity(authorization: String, enabled: Boolean) {
        // Only the flag is logged, never the authorization value.
        Logger.d(message = "setBluetoothProximity: enabled= $enabled")
        skmService.setBluetoothProximity(authorization, SetBluetoothProximityRequest(enabled))
    }

}
