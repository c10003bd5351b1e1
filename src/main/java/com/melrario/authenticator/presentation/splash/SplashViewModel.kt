/*
 * Backs the splash screen with device checks (root, emulator), first-launch and key-existence
 * flags, and background work. checkIfAppUpdated fetches a notify id and, when the stored app
 * version differs from the hardcoded version string and a security key exists, sends the version
 * and the notify id onward. deleteRemoteCredentials and updateAppVersion launch on the injected
 * application scope, so they keep running after this ViewModel is cleared. The root check runs on
 * viewModelScope and its result is published through deviceRootStatus. processFidoRequest passes
 * notification extras to HttpFidoControlPoint.
 */
package com.melrario.authenticator.presentation.splash

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melrario.authenticator.app.DeviceInfo
import com.melrario.authenticator.app.SingleLiveData
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.Fido2CredentialRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.data.SplashRepository
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.domain.gate.notifyservice.UpdateNotifyIdResponseModel
import com.melrario.authenticator.httpFido.HttpFidoControlPoint
import com.melrario.authenticator.notification.NotifyIdCallback
import com.melrario.authenticator.notification.NotifyServiceUtils
import com.melrario.authenticator.notifyService.UpdateNotifyIdCallBack
import com.melrario.authenticator.notifyService.UpdateNotifyIdImpl
import com.melrario.authenticator.notifyService.UpdateNotifyIdInterface
import com.melrario.authenticator.update.UpdateHelper
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashViewModel @Inject constructor(
    private val securityKeyRepository: SecurityKeyRepository,
    private val credentialRepository: Fido2CredentialRepository,
    private val splashRepository: SplashRepository,
    private val applicationScope: CoroutineScope
) : ViewModel() {

    /**
     * Only this class posts to the mutable holder; observers get the read-only LiveData below.
     */
    private val _deviceRootStatus = SingleLiveData<Boolean>()
    val deviceRootStatus: LiveData<Boolean> = _deviceRootStatus

    /**
     * Read from preferences on every access rather than cached, so it always reflects the current
     * stored value.
     */
    val isFirstTimeOpeningApp: Boolean
        get() {
            return SharedPreferencesHelper.firstTimeOpeningApp
        }

    fun existSecurityKey(): Boolean {
        return securityKeyRepository.existSecurityKey()
    }

    fun checkIfAppUpdated() {
        val notifyIdUtils = NotifyServiceUtils()
        notifyIdUtils.getNotifyId(object : NotifyIdCallback {
            override fun onSuccess(notifyId: String) {
                // A stored "1.71.6" or a missing version passes this check; a stored "1.71.7"
                // skips both updates.
                if (SharedPreferencesHelper.getCurrentAppVersion() == null ||
                    SharedPreferencesHelper.getCurrentAppVersion() != "1.71.7"
                ) {
                    // Both updates run only when a key exists.
                    if (existSecurityKey()) {
                        updateAppVersion(notifyId)
                        updateNotifyId(notifyId)
                    }
                }
            }

            // Failures and lack of network are ignored, with no retry.
            override fun onError() {
                // Do nothing
            }

            override fun onNetworkConnection() {
                // Do nothing
            }
        })
    }

    fun checkForOptionalUpdate() {
        val updateHelper = UpdateHelper()
        updateHelper.checkForOptionalUpdate()
    }

    fun deleteRemoteCredentials() {
        // Deletion runs on the application scope, so it is not cancelled when the splash screen's
        // ViewModel is cleared.
        applicationScope.launch {
            val securityKeyDetails = securityKeyRepository.getAllDetailsAsync()
            securityKeyDetails.forEach { securityKeyDetail ->
                if (securityKeyDetail.securityKeyLicense.type != SecurityKeyType.PREMIUM) {
                    val securityKey = securityKeyDetail.securityKey
                    val securityKeyId = securityKey.id
                    credentialRepository.deleteRemoteCredentials(securityKeyId)
                }
            }
        }
    }

    private fun updateNotifyId(notifyId: String) {
        val unii: UpdateNotifyIdInterface = UpdateNotifyIdImpl()
        // The default key's token identifies the device for the update, and !! throws if
        // getDefault() returns null.
        val securityKey = securityKeyRepository.getDefault()!!.token

        unii.updateNotifyId(securityKey, notifyId, object : UpdateNotifyIdCallBack {
            override fun onSuccess(updateResponse: UpdateNotifyIdResponseModel?) {
                // Do nothing
            }

            override fun onError() {
                // Do nothing
            }

            override fun onNetworkConnection() {
                // Do nothing
            }
        })
    }

    private fun updateAppVersion(notifyId: String) {
        Logger.d(6, "updateAppVersion: ")

        // Exceptions are caught and logged, so a failed version update does not propagate out of
        // the application scope.
        applicationScope.launch {
            try {
                splashRepository.updateAppVersion(notifyId, "1.71.7", "android")
            } catch (e: Exception) {
                Logger.e(1, "updateAppVersion: error.", e)
            }
        }
    }

    /**
     * Each value is read with getString, so a missing extra is passed on as null.
     */
    fun processFidoRequest(extras: Bundle) {
        HttpFidoControlPoint.getInstance().process(
            extras.getString("msgRequest"),
            extras.getString("id"),
            extras.getString("ip"),
            extras.getString("location"),
            extras.getString("msgTimestamp"),
            extras.getString("appId"),
            extras.getString("requestId"),
            extras.getString("channelId"),
            extras.getString("BTInfo"),
            extras.getString("type"),
            null
        )
    }

    fun checkIfRooted() {
        // The check runs on Dispatchers.Default, off the main thread, which is why postValue is
        // used instead of setValue.
        viewModelScope.launch(Dispatchers.Default) {
            _deviceRootStatus.postValue(DeviceInfo.isRooted())
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike checkIfRooted.
     */
    fun isRunningOnEmulator() = DeviceInfo.isRunningOnEmulator()
}
