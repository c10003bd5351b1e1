/*
 * Pairs a token with a nullable provider name; both properties are private, so other code cannot
 * read them back.
 */
package com.melrario.authenticator.model.api

data class UpdatePushNotificationTokenRequest(
        private val token: String,
        private val notificationProvider: String?
)
