/*
 * Data class holding only sourceAction, so two instances are equal exactly when their strings
 * match.
 */
package com.melrario.authenticator.fido.consent.model

data class UnlockDeviceRequest(
    val sourceAction: String
)
