/*
 * Holds one page of credentials, its skip and limit offsets, the total count and a nullable next
 * URL.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.domain.Credential

data class CredentialsResponse(
    val credentialsList: List<Credential>,
    val skip: Int,
    val limit: Int,
    val total: Int,
    val nextUrl: String?
)
