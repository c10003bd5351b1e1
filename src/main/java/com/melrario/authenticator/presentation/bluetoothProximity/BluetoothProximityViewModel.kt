/*
 * Switches a security key's Bluetooth proximity requirement on or off, first remotely through the
 * proximity repository and then in the locally stored key config. Progress is reported by posting
 * Loading, then Success or Error, to a LiveData. A counter of unsuccessful proximity attempts is
 * kept in shared preferences. A separate check tells whether a key id belongs to a personal
 * workspace.
 */
package com.melrario.authenticator.presentation.bluetoothProximity

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.melrario.authenticator.app.SingleLiveData
import com.melrario.authenticator.data.BluetoothProximityRepository
import com.melrario.authenticator.data.SecurityKeyConfigRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper
import com.melrario.authenticator.domain.WorkspaceType
import com.melrario.authenticator.presentation.base.UserPresenceViewModel
import com.melrario.authenticator.util.Resource
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BluetoothProximityViewModel @Inject constructor(
    private val bluetoothProximityRepository: BluetoothProximityRepository,
    private val securityKeyRepository: SecurityKeyRepository,
    private val securityKeyConfigRepository: SecurityKeyConfigRepository
) : UserPresenceViewModel() {

    private val _setBluetoothProximity = SingleLiveData<Resource<Unit>>()
    val setBluetoothProximity: LiveData<Resource<Unit>> = _setBluetoothProximity

    /**
     * No backing field, so every read and write goes to shared preferences.
     */
    var unsuccessfulProximityCount: Int
        get() = SharedPreferencesHelper.getUnsuccessfulProximityCount()
        set(value) {
            SharedPreferencesHelper.setUnsuccessfulProximityCount(value)
        }

    suspend fun isPersonal(securityKeyId: String?): Boolean {
        // A null id returns false without any lookup, and missing details or workspace also give
        // false.
        val securityKeyDetails = securityKeyRepository.getAsyncDetails(securityKeyId ?: return false)
        return securityKeyDetails?.securityKeyWorkspace?.type == WorkspaceType.PERSONAL
    }

    fun setBluetoothProximity(enabled: Boolean, securityKeyId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _setBluetoothProximity.postValue(Resource.Loading)
                // A missing key makes !! throw, which lands in the catch as an Error, leaving the
                // local config untouched.
                bluetoothProximityRepository.setBluetoothProximity(securityKeyRepository.getAsync(securityKeyId)!!.token, enabled)
                // Runs only after the remote call returns, so a remote failure never changes the
                // local flag.
                updateLocalBluetoothProximity(enabled, securityKeyId)
                _setBluetoothProximity.postValue(Resource.Success(Unit))
            } catch (e: Exception) {
                e.printStackTrace()
                _setBluetoothProximity.postValue(Resource.Error(e))
            }
        }
    }

    private suspend fun updateLocalBluetoothProximity(needBluetoothProximity: Boolean, securityKeyId: String) {
        // If details or config are null nothing is saved, yet Success is still posted.
        securityKeyRepository.getAsyncDetails(securityKeyId)?.securityKeyConfig?.apply {
            isProximityNeeded = needBluetoothProximity
            securityKeyConfigRepository.update(this)
        }
    }
}
