/*
 * Data holder for the title, body, channel and source-action text of one user-verification prompt.
 */
package com.melrario.authenticator.fido.consent.model

data class UserVerificationRequest(
    val title: String,
    val body: String,
    val channelId: String,
    val channelTitle: String,
    val sourceAction: String
)
