package com.melrario.authenticator.model.api

/**
 * The answer to an emailed code: the token that lists the email's keys.
 */
data class VerificationWithCodeResponse(
    val token: String
)
