/*
 * Holds a name plus two integer codes, verification and skin, for token policy settings.
 */
package com.melrario.authenticator.model.api

data class UpdateSecurityKeySettingsTokenPolicy(
        val name: String,
        val verification: Int,
        val skin: Int
)
