/*
 * Gives the credential information screen access to four injected repositories. It reads the
 * account as a Flow and runs writes in viewModelScope without waiting for them. The two deletions
 * first look up the stored security key by id to get its token. They then hand the token to a
 * helper, and the outcome comes back only through the listener. The ViewModel keeps no state of
 * its own beyond the repositories.
 */
package com.melrario.authenticator.presentation.credentialInfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melrario.authenticator.data.Fido2AccountRepository
import com.melrario.authenticator.data.Fido2CredentialRepository
import com.melrario.authenticator.data.Fido2RpRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.fido.authorization.DeleteCredentialImpl
import com.melrario.authenticator.fido.authorization.DeleteCredentialListener
import com.melrario.authenticator.fido.model.fido2.Fido2Account
import com.melrario.authenticator.locallog.DeleteLocalCredentialLogsCallBack
import com.melrario.authenticator.locallog.DeleteLocalCredentialLogsImpl

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

class CredentialInfoViewModel @Inject constructor(
    private val fido2CredentialRepository: Fido2CredentialRepository,
    private val securityKeyRepository: SecurityKeyRepository,
    private val accountRepository: Fido2AccountRepository,
    private val rpRepository: Fido2RpRepository
    ) : ViewModel() {

    /**
     * Returns the repository flow without collecting it, so nothing is read until the caller
     * collects; it may emit null.
     */
    fun getAccount(credentialId: String): Flow<Fido2Account?> {
        return accountRepository.get(credentialId)
    }

    /**
     * The call returns before the write finishes, and the write is cancelled if the ViewModel is
     * cleared; setDefault is passed through unchanged.
     */
    fun setAsDefault(rpId: String, credentialId: String, setDefault: Boolean) {
        viewModelScope.launch {
            rpRepository.setDefaultCredential(rpId, credentialId, setDefault)
        }
    }

    /**
     * Nothing is reported back, so callers learn of the change only from flows they observe.
     */
    fun deleteLocalCredential(credentialId: String) {
        viewModelScope.launch {
            fido2CredentialRepository.deleteByIdAsync(credentialId)
        }
    }

    /**
     * The key must be stored under securityKeyId; otherwise the non-null assertion throws inside
     * the coroutine and listener is never called.
     */
    fun deleteLocalCredentialLogs(securityKeyId: String, credentialId: String, listener: DeleteLocalCredentialLogsCallBack) {
        viewModelScope.launch {
            val deleteLocalCredentialLogs = DeleteLocalCredentialLogsImpl()
            val securityKey = securityKeyRepository.getAsync(securityKeyId)
            deleteLocalCredentialLogs.deleteLocalCredentialLogs(
                securityKey!!.token,
                credentialId,
                listener
            )
        }
    }

    /**
     * Uses the same lookup-then-hand-off path as deleteLocalCredentialLogs, with a new
     * DeleteCredentialImpl for each call.
     */
    fun deleteRemoteCredential(securityKeyId: String, credentialId: String, listener: DeleteCredentialListener) {
        viewModelScope.launch {
            val deleteCredentialImpl = DeleteCredentialImpl()
            val securityKey = securityKeyRepository.getAsync(securityKeyId)
            deleteCredentialImpl.checkIfAuthorizedToDeleteCredential(
                securityKey!!.token,
                credentialId,
                listener
            )
        }
    }

    /**
     * Suspends instead of launching, so the caller picks the coroutine and gets the email as the
     * return value; it throws if no key is stored.
     */
    suspend fun getSecurityKeyEmail(securityKeyId: String): String {
        val securityKey = securityKeyRepository.getAsync(securityKeyId)
        return securityKey!!.email
    }
}
