/*
 * Data class of five non-null strings, compared by value across all fields.
 */
package com.melrario.authenticator.fido.consent.model

data class UserLocationRequest(
    val title: String,
    val body: String,
    val channelId: String,
    val channelTitle: String,
    val sourceAction: String
)
