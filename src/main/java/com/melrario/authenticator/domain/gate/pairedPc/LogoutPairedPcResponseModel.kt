/*
 * Value holder whose single res string may be omitted at construction but is never null.
 */
package com.melrario.authenticator.domain.gate.pairedPc

data class LogoutPairedPcResponseModel(
    val res: String = ""
)
