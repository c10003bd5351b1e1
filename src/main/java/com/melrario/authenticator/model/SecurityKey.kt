/*
 * Holds one security key's identity, owner name, status, workspace, config and license links,
 * crypto counter and timestamps as a mutable data class. Its toEntity method copies every field
 * into a SecurityKeyEntity for local storage.
 */
package com.melrario.authenticator.model

import com.melrario.authenticator.data.source.local.entity.SecurityKeyEntity
import com.melrario.authenticator.domain.SecurityKeyStatus

/**
 * When no value is given, configId and licenseId become 0 and lastModifiedAt and usedAt take the
 * current time in milliseconds at construction.
 */
data class SecurityKey(
    var id: String,
    var token: String,
    var email: String,
    var firstName: String?,
    var lastName: String?,
    var status: SecurityKeyStatus,
    var workspaceId: String,
    var configId: Int = 0,
    var licenseId: Int = 0,
    var isDefault: Boolean = false,
    var cryptoCounter: Long,
    var shouldUpgradeLicense: Boolean,
    var registrationDate: String?,
    var lastModifiedAt: Long = System.currentTimeMillis(),
    var usedAt: Long = System.currentTimeMillis(),
    var serverSidePublicKey: String?
) {
    /**
     * Arguments are positional, so their order must match SecurityKeyEntity's constructor. A swap
     * between same-typed neighbours, such as firstName and lastName, or lastModifiedAt and usedAt,
     * would still compile.
     */
    fun toEntity(): SecurityKeyEntity = SecurityKeyEntity(
        id,
        token,
        email,
        firstName,
        lastName,
        status,
        workspaceId,
        configId,
        licenseId,
        isDefault,
        cryptoCounter,
        shouldUpgradeLicense,
        registrationDate,
        lastModifiedAt,
        usedAt,
        serverSidePublicKey
    )
}
