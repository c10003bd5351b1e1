/*
 * Immutable data class of three required strings; only getInfo may be null.
 */
package com.melrario.authenticator.domain.gate.fidoHttp.acknowledge

data class HttpFidoRequestModel(
    val msgResponse: String,
    val appId: String,
    val requestId: String,
    val getInfo: String?
)
