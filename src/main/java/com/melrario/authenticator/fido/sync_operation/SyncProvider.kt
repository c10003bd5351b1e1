/*
 * Pulls a security key's credentials from the server page by page and mirrors them into local
 * storage. sync marks the key IN_PROGRESS and then, on an IO coroutine, checks that the key exists
 * and is premium before startSync fetches the first page. Each page is saved and added to
 * allRemoteCredentials. checkExistAnotherRemoteCredentials then either fetches the next page with
 * a larger skip or passes the gathered list to deleteAdditionalLocalCredential. Completion and
 * failure paths report to the callback and set FINISHED in SyncStatusHolder. callBack, securityKey
 * and the gathered list are instance fields that one run shares across its steps.
 */
package com.melrario.authenticator.fido.sync_operation

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.CredentialsSyncRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.domain.Credential
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.model.SecurityKeyDetails
import com.melrario.authenticator.model.api.CredentialsResponse
import java.net.HttpURLConnection
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SyncProvider @Inject constructor(
    private val repository: CredentialsSyncRepository,
    private val securityKeyRepository: SecurityKeyRepository,
    private val storageProvider: StorageProvider
) {

    /**
     * Assigned in sync before the coroutine starts, so the check and every page step report
     * through the caller's latest callback.
     */
    private lateinit var callBack: SyncCallback

    /**
     * Assigned only after checkSecurityKey accepts the key, and startSync reads its token and id,
     * so startSync must not run before that.
     */
    private lateinit var securityKey: SecurityKeyDetails

    /**
     * Gathers the credentials from all pages of one run, so pruning sees the full remote set
     * rather than only the last page.
     */
    private val allRemoteCredentials: MutableList<Credential> = mutableListOf()


    fun sync(securityKeyId: String, coroutineScope: CoroutineScope, callBack: SyncCallback) {
        Logger.d(3, "sync: securityKeyId : $securityKeyId")
        callBack.onStarted()
        SyncStatusHolder.setStatus(securityKeyId, SyncStatus.IN_PROGRESS)
        this.callBack = callBack
        // Without this clear, credentials from an earlier run would still be in the list and would
        // be treated as remote during pruning.
        allRemoteCredentials.clear()
        // The network and storage work runs on the IO dispatcher, so sync returns as soon as the
        // coroutine is launched.
        coroutineScope.launch(Dispatchers.IO) {
            checkSecurityKey(securityKeyId) {
                securityKey = it
                startSync(securityKeyId, 0)
            }
        }
    }

    private suspend fun checkSecurityKey(
        securityKeyId: String,
        function: suspend (SecurityKeyDetails) -> Unit
    ) {
        Logger.d(3, "checkSecurityKey : $securityKeyId")
        val securityKey = securityKeyRepository.getAsyncDetails(securityKeyId)
        when {
            securityKey == null -> {
                callBack.onFailed("Security key (id: $securityKeyId) not found")
                SyncStatusHolder.setStatus(securityKeyId, SyncStatus.FINISHED)
            }

            // Any license type other than PREMIUM fails the sync and ends it with FINISHED.
            securityKey.securityKeyLicense.type != SecurityKeyType.PREMIUM -> {
                callBack.onFailed("Security key is not premium")
                SyncStatusHolder.setStatus(securityKeyId, SyncStatus.FINISHED)
            }

            else -> {
                function(securityKey)
            }
        }
    }

    private suspend fun startSync(securityKeyId: String, skipValue: Int) {
        Logger.d(3, "startSync : securityKeyId : $securityKeyId , skip : $skipValue")
        // An HTTP 401 CallException calls onFailed with no message, and any other exception calls
        // onNetworkError; both paths then set FINISHED and return.
        val credentialsResponse = try {
            repository.getCredentials(securityKey.securityKey.token, skipValue)
        } catch (exception: Exception) {
            exception.printStackTrace()
            if (exception is CallException && exception.responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                callBack.onFailed()
            } else {
                callBack.onNetworkError()
            }
            SyncStatusHolder.setStatus(securityKeyId, SyncStatus.FINISHED)
            return
        }
        // A null response returns with no callback and no status change, so the status stays
        // IN_PROGRESS.
        credentialsResponse ?: return
        when {
            // A total of zero or less ends the run. If no page was gathered, all remote-type
            // credentials for the key are deleted; otherwise the gathered list is used for
            // pruning.
            credentialsResponse.total <= 0 -> {
                if (allRemoteCredentials.isEmpty()) {
                    storageProvider.deleteAllRemoteTypeCredentials(securityKeyId)
                    callBack.onComplete()
                    SyncStatusHolder.setStatus(securityKeyId, SyncStatus.FINISHED)
                } else {
                    // Earlier pages were gathered, so the sync ends as after the last page.
                    storageProvider.deleteAdditionalLocalCredential(securityKeyId, allRemoteCredentials)
                    callBack.onComplete()
                    SyncStatusHolder.setStatus(securityKeyId, SyncStatus.FINISHED)
                }
            }

            else -> {
                allRemoteCredentials.addAll(credentialsResponse.credentialsList)
                storageProvider.updateDatabase(
                    securityKey.securityKey.id,
                    credentialsResponse.credentialsList
                )
                checkExistAnotherRemoteCredentials(securityKeyId, credentialsResponse)
            }
        }
    }

    private suspend fun checkExistAnotherRemoteCredentials(
        securityKeyId: String,
        credentialsResponse: CredentialsResponse
    ) {
        Logger.d(3, "checkExistAnotherRemoteCredentials: nextUrl : ${credentialsResponse.nextUrl}")
        // Fetch the next page while the server reports more; otherwise prune local copies
        if (credentialsResponse.nextUrl != null) {
            // For example, a page with skip 0 and limit 20 leads to the next request using skip
            // 20.
            val newSkipValue = credentialsResponse.skip + credentialsResponse.limit
            // Each further page is another nested suspend call, so the call depth grows with the
            // page count.
            startSync(securityKeyId, newSkipValue)
        } else {
            storageProvider.deleteAdditionalLocalCredential(securityKeyId, allRemoteCredentials)
            callBack.onComplete()
            SyncStatusHolder.setStatus(securityKeyId, SyncStatus.FINISHED)
        }
    }
}
