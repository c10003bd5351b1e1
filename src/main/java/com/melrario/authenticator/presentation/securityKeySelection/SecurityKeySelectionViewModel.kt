/*
 * Backs the security key selection screen. It exposes stored key details as a flow and reports the
 * chosen key back to whoever asked through a broadcast limited to this app's package. It also runs
 * SSO token verification and publishes its Loading, Success or Error state through
 * ssoVerification.
 */
package com.melrario.authenticator.presentation.securityKeySelection

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melrario.authenticator.broadcast.BroadcastType
import com.melrario.authenticator.broadcast.JBroadcaster
import com.melrario.authenticator.data.SSORepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.model.SecurityKeyDetails
import com.melrario.authenticator.model.api.SSOVerificationResponse
import com.melrario.authenticator.util.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@HiltViewModel
class SecurityKeySelectionViewModel @Inject constructor(
    private val securityKeyRepository: SecurityKeyRepository,
    private val ssoRepository: SSORepository
): ViewModel() {
    private val _ssoVerification = MutableLiveData<Resource<SSOVerificationResponse>>()
    val ssoVerification: LiveData<Resource<SSOVerificationResponse>> = _ssoVerification

    /**
     * The caller's action string becomes the intent action so that the waiting receiver can match
     * it. A null securityKeyId is still put into the extra.
     */
    fun sendSecurityKeySelectionResult(context: Context, sourceAction: String?, securityKeyId: String?) {
        val intent = Intent()
        intent.action = sourceAction
        intent.setPackage(context.packageName)
        intent.putExtra("EXTRA_SELECTED_SECURITY_KEY_ID", securityKeyId)
        JBroadcaster.sendBroadcast(context, intent, BroadcastType.GLOBAL)
    }

    fun getSecurityKeysDetails(): Flow<List<SecurityKeyDetails>> = securityKeyRepository.getAllDetailsLiveData()

    /**
     * The non-null assertion throws if the repository has no details for the id, so the id must
     * belong to a stored key.
     */
    fun shouldCheckPolicy(securityKeyId: String): Boolean = securityKeyRepository.getDetails(securityKeyId)!!.shouldCheckPolicy

    fun verifySSORequest(token: String) {
        // Runs on the IO dispatcher, so state is published with postValue. Loading is posted
        // before the call, and any exception from the repository becomes Error instead of escaping
        // the coroutine.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _ssoVerification.postValue(Resource.Loading)
                val response = ssoRepository.verifySSORequest(token)
                _ssoVerification.postValue(Resource.Success(response))
            }
            catch (ex: Exception) {
                _ssoVerification.postValue(Resource.Error(ex))
            }
        }
    }

    /**
     * Matching is exact and case-sensitive. For example, "Chrome" or any other browser name
     * returns null.
     */
    fun getBrowserPackageName(browserName: String): String? {
        return if (browserName == "chrome") "com.android.chrome"
        else if (browserName == "firefox") "org.mozilla.firefox"
        else null
    }
}
