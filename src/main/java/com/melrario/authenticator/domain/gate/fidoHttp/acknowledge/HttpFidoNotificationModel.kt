/*
 * Immutable data class of two nullable strings, so readers must null-check both.
 */
package com.melrario.authenticator.domain.gate.fidoHttp.acknowledge

data class HttpFidoNotificationModel(
        val msgRequest: String?,
        val requestIDKey: String?
)
