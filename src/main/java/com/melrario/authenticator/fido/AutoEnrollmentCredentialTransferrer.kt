/*
 * Moves locally stored auto-enrollment FIDO2 credentials of premium security keys to the server.
 * checkAndTransfer launches one coroutine in the application scope that walks all security key
 * details. For each premium key that has a local auto-enrollment credential, transferCredential
 * calls the server transfer with the key's token, deletes the local copy, and then starts a
 * credential sync for that key. An exception in any of those steps skips the rest for that key, is
 * logged, and the loop goes on with the next key.
 */
package com.melrario.authenticator.fido

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.CredentialRepository
import com.melrario.authenticator.data.Fido2CredentialRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.fido.sync_operation.SyncCallback
import com.melrario.authenticator.fido.sync_operation.SyncProvider

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AutoEnrollmentCredentialTransferrer @Inject constructor(
    private val applicationScope: CoroutineScope,
    private val securityKeyRepository: SecurityKeyRepository,
    private val fido2CredentialRepository: Fido2CredentialRepository,
    private val credentialRepository: CredentialRepository,
    private val credentialsSyncProvider: SyncProvider,
) {
    /**
     * Returns at once because the work runs later in applicationScope, so the caller sees no
     * result or error.
     */
    fun checkAndTransfer() {
        Logger.d(6, "AutoEnrollmentCredentialTransferrer : checkAndTransfer")
        applicationScope.launch {
            securityKeyRepository.getAllDetailsAsync().forEach {
                if (it.securityKeyLicense.type == SecurityKeyType.PREMIUM) {
                    val credential =
                        fido2CredentialRepository.getLocalAutoEnrollmentCredential(it.securityKey.id)
                    if (credential != null) {
                        Logger.d(6, "AutoEnrollmentCredentialTransferrer : checkAndTransfer , credential found : $credential")
                        transferCredential(it.securityKey.id, it.securityKey.token, credential.id)
                    }
                }
            }
        }
    }

    private suspend fun transferCredential(
        securityKeyId: String,
        token: String,
        credentialId: String
    ) {
        Logger.d(6, "AutoEnrollmentCredentialTransferrer : transferCredential")
        try {
            credentialRepository.transferCredential(token, credentialId)
            // Deletion comes after the transfer call returns, so a transfer that throws leaves the
            // local credential for a later checkAndTransfer.
            deleteLocalCredential(credentialId)
            syncCredentials(securityKeyId)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(6, "AutoEnrollmentCredentialTransferrer : transferCredential exception : ${e.message}")
        }
    }


    private suspend fun deleteLocalCredential(credentialId: String) {
        fido2CredentialRepository.delete(credentialId)
    }

    private fun syncCredentials(securityKeyId: String) {
        // Every callback is empty, so the sync outcome, including failures and network errors, is
        // not acted on here.
        credentialsSyncProvider.sync(securityKeyId, applicationScope, object : SyncCallback {
            override fun onStarted() {
            }

            override fun onComplete() {
            }

            override fun onFailed(message: String?) {
            }

            override fun onNetworkError() {
            }
        })
    }
}
