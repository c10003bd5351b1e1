/*
 * Data class pairing an Int tagId with five strings; equality and hashCode compare all six.
 */
package com.melrario.authenticator.fido.consent.model

data class UserNotificationRequest(
    val tagId: Int,
    val title: String,
    val body: String,
    val channelId: String,
    val channelTitle: String,
    val sourceAction: String
)
