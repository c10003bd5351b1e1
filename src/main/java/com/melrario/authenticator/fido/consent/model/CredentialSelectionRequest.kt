/*
 * Holds text, channel details, a source action, a policy flag and eligible credential strings as
 * value data.
 */
package com.melrario.authenticator.fido.consent.model

data class CredentialSelectionRequest(
    val title: String,
    val body: String,
    val channelId: String,
    val channelTitle: String,
    val sourceAction: String,
    val isPolicyChecked: Boolean,
    val eligibleCredentials: List<String>,
)
