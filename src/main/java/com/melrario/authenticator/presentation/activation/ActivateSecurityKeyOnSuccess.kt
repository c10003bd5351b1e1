/*
 * Builds a security-key activation request and sends it with the given token through the view
 * model's repository. The request holds this device's global name setting, a capitalized
 * manufacturer-plus-model string and the device public key in hex. The outcome is posted to
 * _activateSecurityKey as Resource.Success or Resource.Error.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Build
import android.provider.Settings
import com.melrario.authenticator.app.App
import com.melrario.authenticator.extension.toHexString
import com.melrario.authenticator.model.DeviceInfo
import com.melrario.authenticator.model.api.SecurityKeyActivationRequest
import com.melrario.authenticator.util.Resource

internal suspend fun SecurityKeyActivationViewModel.activateSecurityKeyOnSuccess(notifyId: String, token: String) {
    try {
        val deviceToken = Settings.Global.getString(App.appContext.contentResolver, Settings.Global.DEVICE_NAME)
        // Only the first letter of the manufacturer is uppercased; for example manufacturer
        // "google" and model "Pixel 7" give "Google Pixel 7".
        val deviceName = "${Build.MANUFACTURER[0].uppercaseChar() + Build.MANUFACTURER.substring(1)} ${Build.MODEL}"
        val info = DeviceInfo(deviceToken, deviceName, "Android", "Enable")
        val activateSecurityKey = SecurityKeyActivationRequest(
            deviceInfo = info,
            notifyId = notifyId,
            publicKey = deviceKeyPairUtils.getDevicePublicKey()!!.toHexString()
        )
        val activationData = repository.activateSecurityKey(token, activateSecurityKey)
        _activateSecurityKey.postValue(Resource.Success(activationData))
    } catch (e: Exception) {
        // Any exception lands here, including the NullPointerException from !! when no device
        // public key is returned, so each call ends by posting either a Success or an Error.
        e.printStackTrace()
        _activateSecurityKey.postValue(Resource.Error(e))
    }
}
