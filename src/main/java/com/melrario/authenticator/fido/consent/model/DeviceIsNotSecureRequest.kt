/*
 * An immutable value holder grouping a title, body text, channel identifier and channel title.
 */
package com.melrario.authenticator.fido.consent.model

data class DeviceIsNotSecureRequest(
    val title: String,
    val body: String,
    val channelId: String,
    val channelTitle: String
)
