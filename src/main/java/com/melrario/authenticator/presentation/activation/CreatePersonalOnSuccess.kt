/*
 * Sends a create-personal request that registers a new security key with a TokenPolicy. The policy
 * is built from the caller's name, credential type, verification type and skin. The request also
 * carries the same device info and hex public key as the activation request. The repository
 * result, or any thrown exception, is posted to _createPersonal as Resource.Success or
 * Resource.Error.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Build
import android.provider.Settings
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.FlavorConfig
import com.melrario.authenticator.extension.toHexString
import com.melrario.authenticator.model.DeviceInfo
import com.melrario.authenticator.model.TokenPolicy
import com.melrario.authenticator.model.api.CreatePersonalRequest
import com.melrario.authenticator.model.api.PurchaseData
import com.melrario.authenticator.util.Resource

internal suspend fun SecurityKeyActivationViewModel.createPersonalOnSuccess(
    securityKeyName: String,
    credentialType: Int,
    verificationType: SecurityKeyVerificationType,
    skin: Int,
    notifyId: String,
    purchaseData: PurchaseData,
    token: String
) {
    try {
        val deviceToken = Settings.Global.getString(App.appContext.contentResolver, Settings.Global.DEVICE_NAME)
        // Formats the model as in activation: manufacturer "samsung" with model "SM-G991B" becomes
        // "Samsung SM-G991B".
        val deviceName = "${Build.MANUFACTURER[0].uppercaseChar() + Build.MANUFACTURER.substring(1)} ${Build.MODEL}"
        val info = DeviceInfo(deviceToken, deviceName, "Android", "Enable")
        // The verification field takes the enum's numeric type, not the enum itself. appType and
        // purchase are filled only when the flavor reports in-app purchase support; otherwise both
        // are null and purchaseData is not sent.
        val activateSecurityKey = CreatePersonalRequest(
            deviceInfo = info,
            tokenPolicy = TokenPolicy(
                name = securityKeyName,
                credentialType = credentialType,
                verification = verificationType.type,
                skin = skin
            ),
            notifyId = notifyId,
            appType = if (FlavorConfig.isInAppPurchaseImplemented()) { "android" } else null,
            purchase = if (FlavorConfig.isInAppPurchaseImplemented()) { purchaseData } else null,
            publicKey = deviceKeyPairUtils.getDevicePublicKey()!!.toHexString()
        )
        val activationData = repository.createPersonal(token, activateSecurityKey)
        _createPersonal.postValue(Resource.Success(activationData))
    } catch (e: Exception) {
        // A null device public key makes !! throw inside the try, so the caller sees an Error
        // instead of a crash.
        e.printStackTrace()
        _createPersonal.postValue(Resource.Error(e))
    }
}
