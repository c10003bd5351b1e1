/*
 * Title and body may be null, unlike the other fields, and it carries a single positive action
 * label.
 */
package com.melrario.authenticator.fido.consent.model

data class PolicyErrorRequest(
    val title: String?,
    val body: String?,
    val channelId: String,
    val channelTitle: String,
    val positiveActionLabel: String
)
