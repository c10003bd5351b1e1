/*
 * An immutable value holder that bundles a title, body, security key identifier, channel details
 * and two action labels, with equality by value as a data class.
 */
package com.melrario.authenticator.fido.consent.model

data class LicenseExpiredRequest(
    val title: String,
    val body: String,
    val securityKeyId: String,
    val channelId: String,
    val channelTitle: String,
    val positiveActionLabel: String,
    val negativeActionLabel: String
)
