/*
 * Looks up a security key by id, then streams paged credential activities for that key's token
 * into LiveData for the UI. Nothing is emitted until getCredentialLogs is called, and each call
 * starts another collector on the IO dispatcher.
 */
package com.melrario.authenticator.presentation.credentialActivities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.melrario.authenticator.data.CredentialActivitiesRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.model.CredentialActivity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CredentialActivitiesViewModel @Inject constructor(
    private val repository: CredentialActivitiesRepository,
    private val securityKeyRepository: SecurityKeyRepository
) : ViewModel() {
    /**
     * Only this ViewModel posts to the mutable holder, and observers see it through the read-only
     * credentialActivities.
     */
    private val _credentialActivities = MutableLiveData<PagingData<CredentialActivity>>()
    val credentialActivities: LiveData<PagingData<CredentialActivity>> = _credentialActivities

    fun getCredentialLogs(securityKeyId: String, credentialId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // If no key matches the id, !! throws and ends this coroutine before any paging
            // starts.
            val securityKey = securityKeyRepository.getAsync(securityKeyId)!!
            // Page the activities with the key's token and publish each new page set
            repository.getCredentialActivities(securityKey.token, credentialId)
                .cachedIn(viewModelScope)
                .collectLatest {
                    // postValue is required because collection runs on an IO thread, and setValue
                    // only works on the main thread.
                    _credentialActivities.postValue(it)
                }
        }
    }
}
