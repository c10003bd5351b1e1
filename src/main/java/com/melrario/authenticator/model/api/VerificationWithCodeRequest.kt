/*
 * Wraps one required Authentication value as a request data class.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.model.Authentication

data class VerificationWithCodeRequest(
    val authentication: Authentication,
)
