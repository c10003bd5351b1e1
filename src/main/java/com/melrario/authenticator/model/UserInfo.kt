/*
 * Holds a user's required id and optional names.
 */
package com.melrario.authenticator.model

data class UserInfo(
    val id: String,
    val name: String?,
    val displayName: String?
)
