/*
 * Has one result string field, empty by default.
 */
package com.melrario.authenticator.model.api

data class UpdatePushNotificationTokenResponse(
        val res: String = ""
)
