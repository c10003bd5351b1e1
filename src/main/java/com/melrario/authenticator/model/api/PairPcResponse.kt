/*
 * Immutable value with a required token, plus nullable app details and a nullable app identifier.
 */
package com.melrario.authenticator.model.api

data class PairPcResponse(
    val appInfo: PairPcAppInfo?,
    val appId: String?,
    val token: String
)
