/*
 * Hands BaseFragment a repository flow of one security key's details, looked up by id, passing any
 * null emissions through unchanged.
 */
package com.melrario.authenticator.presentation.base

import androidx.lifecycle.ViewModel
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.model.SecurityKeyDetails
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class BaseFragmentViewModel @Inject constructor(
    private val securityKeyRepository: SecurityKeyRepository
): ViewModel() {

    fun getSecurityKey(securityKeyId : String) : Flow<SecurityKeyDetails?> {
        return securityKeyRepository.findDetailsFlow(securityKeyId)
    }
}
