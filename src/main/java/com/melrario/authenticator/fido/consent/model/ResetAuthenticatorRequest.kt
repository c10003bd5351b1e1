/*
 * Carries only a channel identifier, channel title and source action string, with no title or body
 * text.
 */
package com.melrario.authenticator.fido.consent.model

data class ResetAuthenticatorRequest(
    val channelId: String,
    val channelTitle: String,
    val sourceAction: String
)
