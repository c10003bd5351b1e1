/*
 * Loads the FIDO2 accounts matching a list of credential ids, groups them under the security key
 * that owns each credential, and publishes the groups through LiveData. It also reports the user's
 * chosen credential back by broadcast. Results arrive asynchronously from a viewModelScope
 * coroutine.
 */
package com.melrario.authenticator.presentation.accountSelection

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melrario.authenticator.broadcast.BroadcastType
import com.melrario.authenticator.broadcast.JBroadcaster
import com.melrario.authenticator.data.Fido2AccountRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.fido.model.fido2.Fido2Account
import com.melrario.authenticator.model.GroupedAccounts
import kotlinx.coroutines.launch
import javax.inject.Inject

class AccountSelectionViewModel @Inject constructor(
    private val fido2AccountRepository: Fido2AccountRepository,
    private val securityKeyRepository: SecurityKeyRepository
) : ViewModel() {

    /**
     * Written only by getEligibleAccounts. It stays unset until a call with a non-null list
     * completes.
     */
    private val _eligibleAccounts = MutableLiveData<List<GroupedAccounts>>()
    val eligibleAccounts: LiveData<List<GroupedAccounts>> = _eligibleAccounts

    /**
     * Sends the caller's action back to this app's own package only. When fido2Account or its
     * parts are null, both extras are put as null rather than left out.
     */
    fun sendCredentialSelectionResult(context: Context, sourceAction: String?, fido2Account: Fido2Account?) {
        val intent = Intent().apply {
            action = sourceAction
            `package` = context.packageName
            putExtra("EXTRA_SELECTED_CREDENTIAL_ID", fido2Account?.fido2Credential?.id)
            putExtra(
                "EXTRA_SELECTED_CREDENTIAL_DISPLAY_NAME",
                fido2Account?.fido2User?.displayName
            )
        }

        JBroadcaster.sendBroadcast(context, intent, BroadcastType.GLOBAL)
    }

    fun getEligibleAccounts(credentialIds: List<String>?) {
        // With a null list no coroutine starts, and eligibleAccounts keeps its previous value.
        if (credentialIds == null) {
            return
        }

        viewModelScope.launch {
            val groupedAccounts = mutableListOf<GroupedAccounts>()
            val eligibleAccounts = fido2AccountRepository.getByIdsAsync(credentialIds)

            // Group accounts by securityKeyId
            val accountsBySecurityKey =
                eligibleAccounts.groupBy { it.fido2Credential.securityKeyId }

            // groupBy keeps first-seen order, so credentials on keys A, B, A give two groups in
            // the order A (2 accounts), B (1 account).
            for ((securityKeyId, accounts) in accountsBySecurityKey) {
                // Every key id found on a credential must resolve to details; a null result
                // throws, and nothing is posted.
                val securityKey = securityKeyRepository.getDetails(securityKeyId)!!
                groupedAccounts.add(GroupedAccounts(securityKey, accounts))
            }

            // Observers get the whole list in one update, which is empty if no ids matched.
            _eligibleAccounts.postValue(groupedAccounts)
        }
    }

    fun shouldCheckPolicy(securityKeyId: String): Boolean {
        return securityKeyRepository.getDetails(securityKeyId)!!.shouldCheckPolicy
    }

}
