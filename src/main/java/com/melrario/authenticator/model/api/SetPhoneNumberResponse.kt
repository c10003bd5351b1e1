package com.melrario.authenticator.model.api

/**
 * The session the SMS code is checked against.
 */
data class SetPhoneNumberResponse(
    val sessionId: String
)
