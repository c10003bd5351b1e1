package com.melrario.authenticator.domain

/**
 * The user of a remote credential as the server stores it. serverId is the handle the server
 * issued; id is the user handle the relying party gave.
 */
data class UserInfo(
    val id: String,
    val name: String?,
    val displayName: String?,
    val icon: String?,
    val serverId: String
)
