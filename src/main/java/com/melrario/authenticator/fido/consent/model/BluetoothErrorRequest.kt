/*
 * Holds a title, body, channel id and channel title as immutable value data.
 */
package com.melrario.authenticator.fido.consent.model

data class BluetoothErrorRequest(
    val title: String,
    val body: String,
    val channelId: String,
    val channelTitle: String,
)
