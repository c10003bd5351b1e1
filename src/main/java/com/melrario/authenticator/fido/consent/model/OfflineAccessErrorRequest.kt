/*
 * Holds the same four non-null strings as DeviceIsNotSecureRequest, compared by value as a data
 * class.
 */
package com.melrario.authenticator.fido.consent.model

data class OfflineAccessErrorRequest(
    val title: String,
    val body: String,
    val channelId: String,
    val channelTitle: String
)
