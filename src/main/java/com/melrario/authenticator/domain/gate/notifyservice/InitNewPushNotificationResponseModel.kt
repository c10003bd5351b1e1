/*
 * Single-field value holder carrying a required, non-null notifyId string.
 */
package com.melrario.authenticator.domain.gate.notifyservice

data class InitNewPushNotificationResponseModel(
    val notifyId: String
)
