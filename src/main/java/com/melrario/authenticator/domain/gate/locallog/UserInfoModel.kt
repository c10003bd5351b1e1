/*
 * Holds four required non-null strings with no defaults, compared by value.
 */
package com.melrario.authenticator.domain.gate.locallog

data class UserInfoModel(
    val id: String,
    val name: String,
    val displayName: String,
    val serverId: String
)
