/*
 * Requests details for one security key by wrapping its id in a one-element list inside
 * SecurityKeyInfoRequest. The request also carries this device's info and hex public key. The
 * repository result, or any exception, is posted to _getSecurityKeyInfo.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Build
import android.provider.Settings
import com.melrario.authenticator.app.App
import com.melrario.authenticator.extension.toHexString
import com.melrario.authenticator.model.DeviceInfo
import com.melrario.authenticator.model.api.SecurityKeyInfoRequest
import com.melrario.authenticator.util.Resource

internal suspend fun SecurityKeyActivationViewModel.getSecurityKeyInfoOnSuccess(securityKeyId: String, notifyId: String, token: String) {
    try {
        // The device info fields match those of the other requests: the global device name setting
        // as name, capitalized manufacturer plus model as model, and the fixed strings "Android"
        // and "Enable".
        val activateSecurityKey = SecurityKeyInfoRequest(
            tokensIds = arrayListOf(securityKeyId),
            deviceInfo = DeviceInfo(
                name = Settings.Global.getString(App.appContext.contentResolver, Settings.Global.DEVICE_NAME),
                model = "${Build.MANUFACTURER[0].uppercaseChar() + Build.MANUFACTURER.substring(1)} ${Build.MODEL}",
                os = "Android",
                enabledUV = "Enable",
            ),
            notifyId = notifyId,
            publicKey = deviceKeyPairUtils.getDevicePublicKey()!!.toHexString()
        )
        val getSecurityKeyList = repository.getSecurityKeyInfo(token, activateSecurityKey)
        _getSecurityKeyInfo.postValue(Resource.Success(getSecurityKeyList))
    } catch (e: Exception) {
        // Failures, such as a null public key hitting !!, are posted as Resource.Error instead of
        // propagating.
        e.printStackTrace()
        _getSecurityKeyInfo.postValue(Resource.Error(e))
    }
}
