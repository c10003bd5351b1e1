/*
 * Pairs a required id with an optional, nullable name.
 */
package com.melrario.authenticator.model

data class RpInfo(
    val id: String,
    val name: String?
)
