/*
 * Immutable pair of an integer code and a session identifier string.
 */
package com.melrario.authenticator.model.api

data class PhoneVerificationRequest(
    val code: Int,
    val sessionId:String
)
