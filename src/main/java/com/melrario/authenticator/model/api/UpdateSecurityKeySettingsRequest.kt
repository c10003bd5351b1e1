/*
 * Wraps the token policy settings in a single tokenPolicy field.
 */
package com.melrario.authenticator.model.api

data class UpdateSecurityKeySettingsRequest(
        val tokenPolicy: UpdateSecurityKeySettingsTokenPolicy
)
