/*
 * Data class of eight string properties where only origin and user accept null, so readers must
 * handle their absence.
 */
package com.melrario.authenticator.fido.consent.model

data class UserPresenceRequest(
    val title: String,
    val body: String,
    val securityKeyName: String,
    val origin: String?,
    val user: String?,
    val channelId: String,
    val channelTitle: String,
    val sourceAction: String
)
