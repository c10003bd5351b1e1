/*
 * Holds one page of credentials with the total count, skip, limit and a nullable next-page URL.
 */
package com.melrario.authenticator.domain.gate.remoteHsm.getallcredentials

import com.melrario.authenticator.domain.Credential

data class GetAllCredentialsModel(
    val credentials: List<Credential>?,
    val total: Int,
    val nextUrl: String?,
    val skip: Int,
    val limit: Int
)
