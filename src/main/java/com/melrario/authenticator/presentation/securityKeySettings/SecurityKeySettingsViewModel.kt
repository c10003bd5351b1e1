/*
 * Backs the settings screen for one security key, pairing calls to the remote service with updates
 * to the locally stored key, config and license records. Each remote call looks up the key's token
 * from SecurityKeyRepository and passes it to SecurityKeySettingsRepository. Disable, rename and
 * Bluetooth proximity report progress through their own LiveData as Loading followed by Success or
 * Error. The local-only edits launch on viewModelScope and report nothing back.
 * clearSecurityKeyData blocks its caller until its deletions finish.
 */
package com.melrario.authenticator.presentation.securityKeySettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager

import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.SingleLiveData
import com.melrario.authenticator.data.SecurityKeyConfigRepository
import com.melrario.authenticator.data.SecurityKeyLicenseRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.data.SecurityKeySettingsRepository
import com.melrario.authenticator.data.SecurityKeyWorkspaceRepository
import com.melrario.authenticator.data.SettingRepository
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper
import com.melrario.authenticator.data.source.local.entity.SettingEntity
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.domain.StorageLocation
import com.melrario.authenticator.model.SecurityKeyDetails
import com.melrario.authenticator.model.api.UpdateSecurityKeySettingsRequest
import com.melrario.authenticator.model.api.UpdateSecurityKeySettingsTokenPolicy
import com.melrario.authenticator.util.GeneralResponse
import com.melrario.authenticator.util.Resource

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow

import saman.zamani.persiandate.PersianDate
import saman.zamani.persiandate.PersianDateFormat

/**
 * Every repository is injected. The ViewModel keeps no key state of its own, so each call reloads
 * the key by id.
 */
class SecurityKeySettingsViewModel @Inject constructor(
    private val repository: SecurityKeySettingsRepository,
    private val securityKeyRepository: SecurityKeyRepository,
    private val settingRepository: SettingRepository,
    private val securityKeyLicenseRepository: SecurityKeyLicenseRepository,
    private val securityKeyConfigRepository: SecurityKeyConfigRepository,
    private val securityKeyWorkspaceRepository: SecurityKeyWorkspaceRepository
) : ViewModel() {

    /**
     * Posted from IO coroutines with postValue, so observers on the main thread see Loading and
     * then either Success or Error.
     */
    private val _disableSecurityKey = SingleLiveData<Resource<GeneralResponse>>()
    val disableSecurityKey: LiveData<Resource<GeneralResponse>> = _disableSecurityKey

    private val _updateSecurityKeySettings = SingleLiveData<Resource<GeneralResponse>>()
    val updateSecurityKeySettings: LiveData<Resource<GeneralResponse>> = _updateSecurityKeySettings

    private val _setBluetoothProximity = SingleLiveData<Resource<Unit>>()
    val setBluetoothProximity: LiveData<Resource<Unit>> = _setBluetoothProximity


    /**
     * Passes the repository flow through unchanged. The flow may emit null when no key has this
     * id.
     */
    fun getSecurityKey(securityKeyId: String): Flow<SecurityKeyDetails?> =
        securityKeyRepository.findDetailsFlow(securityKeyId)

    /**
     * Refreshes local records from the server. The registration date is always overwritten.
     * License expiry, type and plan name change only when the response carries a license, yet the
     * license record is written back either way. Failures are only printed, so the UI gets no
     * signal.
     */
    fun updateSecurityKeyInfo(securityKeyId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response =
                    repository.getSecurityKeyInfo(securityKeyRepository.get(securityKeyId)!!.token)

                // The key is read again after the network call instead of reusing the first read,
                // so the update starts from the stored state at that moment.
                val currentKey = securityKeyRepository.get(securityKeyId)!!
                currentKey.registrationDate = response.createdAt

                securityKeyRepository.update(currentKey)

                val securityKeyDetails = securityKeyRepository.getDetails(securityKeyId)!!
                val securityKeyLicense = securityKeyDetails.securityKeyLicense

                // The type is mapped from the policy's credentialType through
                // SecurityKeyType.ofValue, and the name comes from planName.
                response.license?.let {
                    securityKeyLicense.expiryDate = it.expireTime
                    securityKeyLicense.type =
                        SecurityKeyType.ofValue(response.tokenPolicy.credentialType)
                    securityKeyLicense.name = response.tokenPolicy.planName
                }

                securityKeyLicenseRepository.update(securityKeyLicense)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only asks the server to disable the key and reports its response. No local record is touched
     * here.
     */
    fun disableSecurityKey(securityKeyId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _disableSecurityKey.postValue(Resource.Loading)
                val currentKey = securityKeyRepository.get(securityKeyId)!!
                val response = repository.disableSecurityKey(currentKey.token)
                _disableSecurityKey.postValue(Resource.Success(response))
            } catch (e: Exception) {
                e.printStackTrace()
                _disableSecurityKey.postValue(Resource.Error(e))
            }
        }
    }

    /**
     * Runs in two phases. If the server call throws, Error is posted and the coroutine returns
     * early, so local config never records a proximity setting the server rejected.
     */
    fun setBluetoothProximity(securityKeyId: String, enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _setBluetoothProximity.postValue(Resource.Loading)
                val currentKey = securityKeyRepository.get(securityKeyId)!!
                val token = currentKey.token
                repository.setBluetoothProximity(token, enabled)
            } catch (e: Exception) {
                e.printStackTrace()
                _setBluetoothProximity.postValue(Resource.Error(e))
                return@launch
            }
            // updateLocalBluetoothProximity starts its own coroutine. Success is therefore posted
            // once the local write has been launched, not after it has finished.
            try {
                val resultData = Unit
                updateLocalBluetoothProximity(securityKeyId, enabled)
                _setBluetoothProximity.postValue(Resource.Success(resultData))
            } catch (e: Exception) {
                e.printStackTrace()
                _setBluetoothProximity.postValue(Resource.Error(e))
            }
        }
    }


    // Removes the key's local data; resets app state when no key remains,
    // otherwise makes the first remaining key the default.
    fun clearSecurityKeyData(securityKeyId: String) = runBlocking {
        // runBlocking holds the calling thread until these suspend calls return. The !! throws
        // when the id is unknown.
        val currentKey = securityKeyRepository.getAsync(securityKeyId)!!
        // The count is read before anything is deleted. That lets a value of 1 mean this key is
        // the last one in its workspace.
        val numberOfKeys = securityKeyRepository.numberOfKeysInWorkspace(currentKey.workspaceId)

        if (numberOfKeys == 1) {
            securityKeyWorkspaceRepository.deleteWorkspaceById(currentKey.workspaceId)
        }

        securityKeyLicenseRepository.deleteLicenseById(currentKey.licenseId)
        securityKeyConfigRepository.deleteConfigById(currentKey.configId)

        // Checked after the deletions, so a false result means no keys are left anywhere.
        if (!existSecurityKey()) {
            WorkManager
                .getInstance(App.appContext)
                .cancelUniqueWork("ACTIVITY_LOG_WORKER_NAME")
            clearSharedPreferences()
            initSettings()
        } else {
            // Reached only when existSecurityKey() is true, so index 0 is expected to exist.
            // setDefaultKey launches its own coroutine and may finish after this function returns.
            val newSecurityKeys = securityKeyRepository.getAllIds()
            setDefaultKey(newSecurityKeys[0])
        }
    }


    /**
     * Deletes every setting first and then inserts one default entity, so a single default record
     * remains.
     */
    private suspend fun initSettings() {
        settingRepository.deleteAllItems()
        val defaultSettings = SettingEntity.defaultInstance()
        settingRepository.insert(defaultSettings)
    }

    // Clears all preferences but keeps the EULA and in-app review flags.
    private fun clearSharedPreferences() {
        // Both values are read before clearAll wipes them, then written back afterwards.
        val previousAgreedEula = SharedPreferencesHelper.agreedEula
        val previousInAppReviewAlreadyShown = SharedPreferencesHelper.getInAppReviewAlreadyShown()
        SharedPreferencesHelper.clearAll()
        // Recorded as false so the app does not treat the next launch as its first.
        SharedPreferencesHelper.setFirstTimeOpeningApp(false)
        SharedPreferencesHelper.setAgreedEula(previousAgreedEula)
        SharedPreferencesHelper.setInAppReviewAlreadyShown(previousInAppReviewAlreadyShown)
    }

    /**
     * Sends the new name together with the auth policy and colour already in local config, so
     * those server-side values are resent unchanged. The local name is not changed here;
     * updateLocalSecurityKeyName does that separately. Errors are posted without being printed.
     */
    fun changeSecurityKeyName(securityKeyId: String, securityKeyName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _updateSecurityKeySettings.postValue(Resource.Loading)
                val securityKey = securityKeyRepository.getDetails(securityKeyId)
                val currentKey = securityKeyRepository.get(securityKeyId)!!
                val token = currentKey.token
                val authPolicy = securityKey!!.securityKeyConfig.verificationType.type
                val tokenColor = securityKey.securityKeyConfig.skin.color
                val updateSecurityKeySettingsTokenPolicy =
                    UpdateSecurityKeySettingsTokenPolicy(securityKeyName, authPolicy, tokenColor)
                val request =
                    UpdateSecurityKeySettingsRequest(updateSecurityKeySettingsTokenPolicy)
                val response = repository.updateSecurityKeySettings(token, request)
                _updateSecurityKeySettings.postValue(Resource.Success(response))
            } catch (e: Exception) {
                _updateSecurityKeySettings.postValue(Resource.Error(e))
            }
        }
    }

    /**
     * Rewrites the whole config record with only its name changed. The !! throws inside the
     * coroutine when the key has no details.
     */
    fun updateLocalSecurityKeyName(securityKeyId: String, securityKeyName: String) {
        viewModelScope.launch {
            val securityKeyConfig =
                securityKeyRepository.getDetails(securityKeyId)!!.securityKeyConfig
            securityKeyConfig.name = securityKeyName
            securityKeyConfigRepository.update(securityKeyConfig)
        }
    }

    /**
     * Same pattern as the name update, but for the storage location.
     */
    fun updateStorageLocation(securityKeyId: String, storageLocation: StorageLocation) {
        viewModelScope.launch {
            val securityKeyConfig =
                securityKeyRepository.getDetails(securityKeyId)!!.securityKeyConfig
            securityKeyConfig.storageLocation = storageLocation
            securityKeyConfigRepository.update(securityKeyConfig)
        }
    }

    /**
     * Same pattern for the proximity flag. It is called from setBluetoothProximity only after the
     * server accepted the change.
     */
    private fun updateLocalBluetoothProximity(securityKeyId: String, enabled: Boolean) {
        viewModelScope.launch {
            val securityKeyConfig =
                securityKeyRepository.getDetails(securityKeyId)!!.securityKeyConfig
            securityKeyConfig.isProximityNeeded = enabled
            securityKeyConfigRepository.update(securityKeyConfig)
        }
    }

    /**
     * Parses a timestamp that carries a zone or offset and moves it to the device zone. For
     * example, 10:00Z read in a +03:30 zone becomes 13:30. Input without a zone or offset makes
     * parse throw.
     */
    fun formatDateTime(input: String, language: String): String {
        val zonedDateTime = ZonedDateTime.parse(input)
        val instant = zonedDateTime.withZoneSameInstant(ZoneId.systemDefault())

        // "fa" gives a Persian-calendar date with 24-hour time in Farsi digits. Any other language
        // falls through to the English month-day-year form, which has no time part.
        if (language == "fa") {
            val persianDate = PersianDate(instant.toInstant().toEpochMilli())
            return PersianDateFormat.format(
                persianDate,
                "Y-m-d H:i",
                PersianDateFormat.PersianDateNumberCharacter.FARSI
            )
        }

        val formatter = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH)
        return instant.format(formatter)
    }

    /**
     * Delegates straight to the repository. clearSecurityKeyData uses it to decide between a full
     * reset and picking a new default.
     */
    fun existSecurityKey() = securityKeyRepository.existSecurityKey()

    /**
     * Fire-and-forget: the caller does not wait for the default key to be set.
     */
    private fun setDefaultKey(securityKeyId: String) {
        viewModelScope.launch {
            securityKeyRepository.setDefaultKey(securityKeyId)
        }
    }
}
