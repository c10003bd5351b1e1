/*
 * Describes a key's policy; when omitted, skin defaults to 1, proximity to false and _id to null.
 */
package com.melrario.authenticator.domain.gate.newactivation

data class SecurityKeyPolicy(
    val credentialType: Int,
    val verification: Int,
    val _id: String? = null,
    val name: String,
    val proximity: Boolean? = false,
    val skin: Int  = 1,
    val planName: String,
    val createdAt: String?
)
