/*
 * Holds a pairing reply with no defaults, so all three values must be passed; only token is
 * non-null.
 */
package com.melrario.authenticator.domain.gate.fidoHttp.pair

data class PairingResponseModel(
    val appInfo: AppInfoModel?,
    val appId: String?,
    val token: String
)
