package com.melrario.authenticator.domain

/**
 * The relying party of a remote credential as the server stores it; only id is required.
 */
data class RpInfo(
    val id: String,
    val name: String?,
    val icon: String?
)
