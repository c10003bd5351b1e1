/*
 * Supplies the skin choices for the picker and applies a chosen skin either through the server or
 * only on the device. changeSkin reads the key's stored details and token, then builds a settings
 * request. The request keeps the existing config name and verification type and swaps in the new
 * color. It reports Loading, then Success or Error, through updateSecurityKeySettings.
 * changeLocalSkin only rewrites the stored config.
 */
package com.melrario.authenticator.presentation.skinPicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melrario.authenticator.R
import com.melrario.authenticator.app.SingleLiveData
import com.melrario.authenticator.data.SecurityKeyConfigRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.data.SkinPickerRepository
import com.melrario.authenticator.model.SecurityKeySkinResource
import com.melrario.authenticator.model.api.UpdateSecurityKeySettingsRequest
import com.melrario.authenticator.model.api.UpdateSecurityKeySettingsTokenPolicy
import com.melrario.authenticator.presentation.activation.SecurityKeySkin
import com.melrario.authenticator.util.GeneralResponse
import com.melrario.authenticator.util.Resource
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SkinPickerViewModel @Inject constructor(
    private val repository: SkinPickerRepository,
    private val securityKeyRepository: SecurityKeyRepository,
    private val securityKeyConfigRepository: SecurityKeyConfigRepository,
    private val applicationScope: CoroutineScope,
) : ViewModel() {

    /**
     * Only the read-only LiveData view below is exposed, so observers cannot post states
     * themselves.
     */
    private val _updateSecurityKeySettings = SingleLiveData<Resource<GeneralResponse>>()
    val updateSecurityKeySettings: LiveData<Resource<GeneralResponse>>
        get() = _updateSecurityKeySettings

    /**
     * The list always has the same order: grey, blue, red, green. Each entry pairs a drawable with
     * the skin it stands for.
     */
    fun getSecurityKeySkins(): List<SecurityKeySkinResource> {
        return listOf(
            SecurityKeySkinResource(R.drawable.ic_key_skin_grey, SecurityKeySkin.SKIN_GREY),
            SecurityKeySkinResource(R.drawable.ic_key_skin_blue, SecurityKeySkin.SKIN_BLUE),
            SecurityKeySkinResource(R.drawable.ic_key_skin_red, SecurityKeySkin.SKIN_RED),
            SecurityKeySkinResource(R.drawable.ic_key_skin_green, SecurityKeySkin.SKIN_GREEN),
        )

    }

    fun changeSkin(securityKeyId: String, skin: SecurityKeySkin) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // postValue is used rather than setValue because this block runs on an IO
                // dispatcher thread, not the main thread.
                _updateSecurityKeySettings.postValue(Resource.Loading)

                val securityKeyDetails = securityKeyRepository.getDetails(securityKeyId)
                // If no key is stored under this id, the !! throws, and the catch below turns that
                // into an Error state.
                val token = securityKeyRepository.get(securityKeyId)!!.token


                // Indexing values() by the skin's own ordinal returns that same constant; for
                // example, SKIN_RED maps to SKIN_RED.
                val skinColor = SecurityKeySkin.values()[skin.ordinal]
                val request = UpdateSecurityKeySettingsRequest(
                    tokenPolicy = UpdateSecurityKeySettingsTokenPolicy(
                        securityKeyDetails!!.securityKeyConfig.name,
                        securityKeyDetails.securityKeyConfig.verificationType.type,
                        skinColor.color
                    )
                )

                // The stored token authenticates the request. Any exception from the call falls
                // through to the catch, so Success is never posted.
                val result = repository.updateSecurityKeySettings(token, request)

                _updateSecurityKeySettings.postValue(Resource.Success(result))
            } catch (e: Exception) {
                // Every failure in the block lands here, including null details and network
                // errors, and is delivered as one Error state.
                _updateSecurityKeySettings.postValue(Resource.Error(e))
            }


        }
    }

    /**
     * Edits the stored config in place and writes it back. Nothing is sent to the server and no
     * state is posted. Launched on applicationScope, not viewModelScope, because the picker
     * closes right after this call and clearing this ViewModel must not cancel the write.
     */
    fun changeLocalSkin(securityKeyId: String, skin: SecurityKeySkin) {
        applicationScope.launch {
            val securityKeyDetails = securityKeyRepository.getDetails(securityKeyId)!!

            val config = securityKeyDetails.securityKeyConfig
            config.skin = skin

            securityKeyConfigRepository.update(config)
        }
    }
}
