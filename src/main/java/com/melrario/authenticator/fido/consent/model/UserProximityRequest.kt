/*
 * Data class of six non-null strings, including securityKeyId; value equality spans every field.
 */
package com.melrario.authenticator.fido.consent.model

data class UserProximityRequest(
    val title: String,
    val body: String,
    val securityKeyId: String,
    val channelId: String,
    val channelTitle: String,
    val sourceAction: String
)
