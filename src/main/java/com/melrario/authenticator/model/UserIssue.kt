package com.melrario.authenticator.model

/**
 * Why a presence or verification step ended without an answer; the message is shown to the user.
 */
data class UserIssue(
    val message: String
)
