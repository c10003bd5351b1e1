/*
 * Gives a screen the paired PCs, the stored pairing token and its server environment, and a way to
 * remove every paired PC. The list comes from the repository, and the token and environment come
 * from SecureSharedPreferences. Each property reads its source again on every access.
 */
package com.melrario.authenticator.presentation.managePairedPcs

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.melrario.authenticator.data.PairedPcRepository
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.model.PairedPc
import com.melrario.authenticator.util.ServerEnvironment

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ManagePairedPcsViewModel @Inject constructor(
    private val pairedPcRepository: PairedPcRepository,
    private val secureSharedPreferences: SecureSharedPreferences
) :
    ViewModel() {
    /**
     * Each read calls getAllPairedPcs again and wraps it in a new LiveData collected on the IO
     * dispatcher, so an observer should read this once and keep the result.
     */
    val pairedPcs: LiveData<List<PairedPc>>
        get() = pairedPcRepository.getAllPairedPcs().asLiveData(Dispatchers.IO)

    val pairedPcToken: String?
        get() = secureSharedPreferences.getPairedPCToken()

    val pairedPcTokenEnvironment: ServerEnvironment?
        get() = secureSharedPreferences.getPairedPCEnvironment()

    /**
     * Runs in viewModelScope, and any exception is printed and then dropped, so nothing reports
     * success or failure back to the caller.
     */
    fun deleteAllPairedPCs() {
        viewModelScope.launch {
            try {
                pairedPcRepository.deleteAllPairedPcs()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
