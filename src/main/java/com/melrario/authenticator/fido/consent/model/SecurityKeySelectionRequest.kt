/*
 * Immutable data class of five non-null strings; equality, hashCode and copy cover every property.
 */
package com.melrario.authenticator.fido.consent.model

data class SecurityKeySelectionRequest(
    val title: String,
    val body: String,
    val channelId: String,
    val channelTitle: String,
    val sourceAction: String
)
