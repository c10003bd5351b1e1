/*
 * An immutable value holder for a title, body, security key identifier, channel identifier and
 * channel title.
 */
package com.melrario.authenticator.fido.consent.model

data class NeedToUpgradeRequest(
    val title: String,
    val body: String,
    val securityKeyId: String,
    val channelId: String,
    val channelTitle: String
)
