/*
 * Groups a security key with its config, workspace and license, and turns the whole group into one
 * storage entity by converting each part in turn.
 */
package com.melrario.authenticator.model

import com.melrario.authenticator.data.source.local.entity.SecurityKeyDetailsEntity
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.domain.WorkspaceType

data class SecurityKeyDetails(
    val securityKey: SecurityKey,
    val securityKeyConfig: SecurityKeyConfig,
    val securityKeyWorkspace: SecurityKeyWorkspace,
    val securityKeyLicense: SecurityKeyLicense
) {
    /**
     * True only for a BUSINESS workspace with a PREMIUM license, so every other pairing skips
     * policy checks.
     */
    val shouldCheckPolicy: Boolean
        get() = securityKeyWorkspace.type == WorkspaceType.BUSINESS && securityKeyLicense.type == SecurityKeyType.PREMIUM

    fun toEntity() = SecurityKeyDetailsEntity(
        securityKey.toEntity(),
        securityKeyConfig.toEntity(),
        securityKeyWorkspace.toEntity(),
        securityKeyLicense.toEntity()
    )
}
