/*
 * Logs out one paired PC through the repository and reports progress as a Resource stream. A call
 * posts Loading, then either Success with the server response or Error with the caught exception.
 * The result goes into a SingleLiveData that the bottom sheet observes.
 */
package com.melrario.authenticator.presentation.pairedPc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melrario.authenticator.app.SingleLiveData
import com.melrario.authenticator.data.PairedPcViewRepository
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.model.api.LogoutPairedPcResponse
import com.melrario.authenticator.util.Resource

import javax.inject.Inject

import kotlinx.coroutines.launch

class PairedPcViewModel @Inject constructor(
    private val repository: PairedPcViewRepository,
    private val secureSharedPreferences: SecureSharedPreferences
) : ViewModel() {

    private val _logoutPairedPc = SingleLiveData<Resource<LogoutPairedPcResponse>>()
    /**
     * Exposes the same SingleLiveData instance that logoutPairedPc posts to.
     */
    val logoutPairedPc = _logoutPairedPc


    fun logoutPairedPc(appId: String) {
        viewModelScope.launch {

            try {
                // postValue hands each value to the main thread. If Success is posted before
                // Loading is delivered, LiveData keeps only the latest value.
                _logoutPairedPc.postValue(Resource.Loading)
                // When no pairing token is stored, an empty string is sent instead.
                val logoutPairedPc = repository.logoutPairedPc(
                    secureSharedPreferences.getPairedPCToken() ?: "",
                    appId
                )
                _logoutPairedPc.postValue(Resource.Success(logoutPairedPc))
            } catch (e: Exception) {
                e.printStackTrace()
                // Any Exception becomes Error. The fragment then tells server errors
                // (CallException) apart from all other failures.
                _logoutPairedPc.postValue(Resource.Error(e))
            }

        }
    }
}
