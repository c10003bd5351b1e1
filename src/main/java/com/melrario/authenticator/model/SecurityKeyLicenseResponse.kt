/*
 * Carries only a license's expiry time, kept as a string.
 */
package com.melrario.authenticator.model

data class SecurityKeyLicenseResponse(
    val expireTime: String
)
