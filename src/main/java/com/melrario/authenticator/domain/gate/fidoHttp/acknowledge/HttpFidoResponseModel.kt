package com.melrario.authenticator.domain.gate.fidoHttp.acknowledge

/**
 * The pairing server's answer to an acknowledged FIDO response; callers only check that it came.
 */
data class HttpFidoResponseModel(
    val res: String?
)
