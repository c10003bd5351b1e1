/*
 * Holds a security key error reply; every field may be null.
 */
package com.melrario.authenticator.model.api

data class SecurityKeyError(
    val code: Int?,
    val msg: String?,
    val latestVersion: String?,
    val link: String?
)
