/*
 * Holds a single res string with a default, so construction needs no arguments.
 */
package com.melrario.authenticator.model.api

data class LogoutPairedPcResponse(
    val res: String = "",
)
