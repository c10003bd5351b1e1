/*
 * Fetches one batch of credentials from the service, passing the token as the auth header along
 * with the skip count.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.api.CredentialsResponse

import javax.inject.Inject

class CredentialsSyncRepository @Inject constructor(private val skmService: SKMService) {

    suspend fun getCredentials(token: String, skip: Int): CredentialsResponse {
        // Exceptions from the service call propagate unchanged to the caller.
        return skmService.getCredentials(authHeader = token, skip = skip)
    }
}
