/*
 * Feeds a credentials screen with two LiveData streams: the account list for one security key, and
 * the progress of a remote sync. getAccounts caches a flow of all accounts in allAccounts. search
 * either posts repository search results or falls back to that cache. The keyword field decides
 * which of the two may post. Sync callbacks become SyncResource values on sync.
 */
package com.melrario.authenticator.presentation.credentials

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melrario.authenticator.data.Fido2AccountRepository
import com.melrario.authenticator.data.Fido2CredentialRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.fido.model.fido2.Fido2Account
import com.melrario.authenticator.fido.sync_operation.SyncCallback
import com.melrario.authenticator.fido.sync_operation.SyncProvider

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged

class CredentialsViewModel @Inject constructor(
    private val accountRepository: Fido2AccountRepository,
    private val credentialRepository: Fido2CredentialRepository,
    private val securityKeyRepository: SecurityKeyRepository,
    private val syncProviderInterface: SyncProvider
) : ViewModel() {

    private val _accounts: MutableLiveData<List<Fido2Account>> = MutableLiveData()
    val accounts: LiveData<List<Fido2Account>> = _accounts


    private val _sync: MutableLiveData<SyncResource> = MutableLiveData()
    val sync: LiveData<SyncResource> = _sync

    /**
     * Holds the last full list from the getAccounts flow. It stays uninitialized until the first
     * emission, which is why search checks isInitialized.
     */
    private lateinit var allAccounts: List<Fido2Account>
    /**
     * Holds the current search term. While it is non-empty, new full lists are cached but not
     * posted, so they do not replace search results.
     */
    var keyword:String? = ""

    private var jobForCancel: Job? = null
    private var searchJob: Job? = null
    fun getAccounts(securityKeyId: String) {
        // Cancels the previous collection so that switching keys does not leave an older flow
        // writing to allAccounts.
        jobForCancel?.cancel()
        jobForCancel = viewModelScope.launch {
            // distinctUntilChanged skips emissions equal to the previous list, so the same
            // accounts are not posted twice.
            accountRepository.getAllAccounts(securityKeyId)
                .distinctUntilChanged()
                .collect { result ->
                    allAccounts = result
                    if(keyword.isNullOrEmpty()) {
                        _accounts.postValue(result)
                    }
                }
        }
    }

    /**
     * A null or empty keyword restores the cached full list. Otherwise the search runs on
     * Dispatchers.IO. For example, search(id, "ma") followed by search(id, "") shows the matches,
     * then allAccounts again.
     */
    fun search(securityKeyId: String,keyword:String?) {
        this.keyword = keyword
        // Cancels any running search so that a slower earlier query cannot post after a newer one
        // or after the keyword is cleared.
        searchJob?.cancel()
        if (!keyword.isNullOrEmpty()) {
            searchJob = viewModelScope.launch {
                val result = withContext(Dispatchers.IO) {
                    accountRepository.searchAccounts(securityKeyId, keyword)
                }
                _accounts.postValue(result)
            }
        } else {
            if (::allAccounts.isInitialized) {
                _accounts.postValue(allAccounts)
            }
        }
    }

    fun deleteRemoteCredentials() {
        viewModelScope.launch {
            val allDetails = securityKeyRepository.getAllDetailsAsync()
            allDetails.forEach {
                // Only keys whose license is not PREMIUM have their remote credentials deleted.
                if(it.securityKeyLicense.type != SecurityKeyType.PREMIUM) {
                    credentialRepository.deleteRemoteCredentials(it.securityKey.id)
                }
            }
        }
    }

    fun getNumberOfAccounts(securityKeyId: String) =
        accountRepository.numOfCredentials(securityKeyId)

    fun getNumberOfNonSystemicAccounts(securityKeyId: String) =
        accountRepository.numOfNonSystemicCredentials(securityKeyId)

    fun isSecurityKeyRemote(securityKeyId: String): Boolean {
        val securityKeyDetails = securityKeyRepository.getDetails(securityKeyId)
        // Remote means a PREMIUM license. The !! throws NullPointerException when no details exist
        // for the id.
        return securityKeyDetails!!.securityKeyLicense.type == SecurityKeyType.PREMIUM
    }

    fun getSecurityKeyEmail(securityKeyId: String): String? = securityKeyRepository.get(securityKeyId)?.email

    fun syncRemoteCredentials(securityKeyId: String) {
        // Each callback posts its matching SyncResource. postValue lets these callbacks arrive
        // from any thread.
        syncProviderInterface.sync(securityKeyId, viewModelScope, object : SyncCallback {
            override fun onFailed(message: String?) {
                _sync.postValue(SyncResource.Failed(message))
            }

            override fun onNetworkError() {
                _sync.postValue(SyncResource.NetworkError)
            }

            override fun onStarted() {
                _sync.postValue(SyncResource.Started)
            }

            override fun onComplete() {
                _sync.postValue(SyncResource.Complete)
            }
        })
    }
}
