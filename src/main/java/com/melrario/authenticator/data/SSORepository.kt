/*
 * Passes an authorization value to SKMService.verifySSORequest and returns its
 * SSOVerificationResponse unchanged; failures propagate to the caller.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.api.SSOVerificationResponse
import javax.inject.Inject

class SSORepository@Inject constructor(private val skmService: SKMService) {
    suspend fun verifySSORequest(authorization: String): SSOVerificationResponse {
        return skmService.verifySSORequest(authorization)
    }

}
