/*
 * Describes a token policy in which only name, credentialType and verification are required.
 */
package com.melrario.authenticator.model

data class TokenPolicy(
        val name: String,
        val credentialType: Int,
        val verification: Int,
        val skin: Int? = null,
        val notAuditable: Boolean? = null,
        val _id: String? = null,
        val proximity: Boolean? = null
)
