/*
 * Sends a transfer request for one credential, wrapping its id in TransferCredentialRequest and
 * passing the authorization value along.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.api.TransferCredentialRequest

import javax.inject.Inject

class CredentialRepository @Inject constructor(
    private val skmService: SKMService
) {
    suspend fun transferCredential(authorization: String, credentialId: String) {
        // The service's reply is discarded, and any exception it throws reaches the caller
        // uncaught.
        skmService.transferCredential(
            authorization,
            TransferCredentialRequest(credentialId)
        )
    }
}
