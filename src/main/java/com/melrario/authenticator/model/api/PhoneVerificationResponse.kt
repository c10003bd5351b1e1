/*
 * Immutable wrapper around a single notifyId string.
 */
package com.melrario.authenticator.model.api

data class PhoneVerificationResponse(
    val notifyId: String
)
