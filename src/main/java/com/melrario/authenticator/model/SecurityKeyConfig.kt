/*
 * Describes a security key configuration: skin, verification type, storage location, proximity
 * requirement and offline access limits. Its toEntity method copies these fields into a
 * SecurityKeyConfigEntity for local storage.
 */
package com.melrario.authenticator.model

import com.melrario.authenticator.data.source.local.entity.SecurityKeyConfigEntity
import com.melrario.authenticator.domain.StorageLocation
import com.melrario.authenticator.presentation.activation.SecurityKeySkin
import com.melrario.authenticator.presentation.activation.SecurityKeyVerificationType

/**
 * Only id has a default (0); every other field must be supplied.
 */
data class SecurityKeyConfig(
    var id: Int = 0,
    var name: String,
    var skin: SecurityKeySkin,
    var verificationType: SecurityKeyVerificationType,
    var storageLocation: StorageLocation,
    var isProximityNeeded: Boolean,
    var offlineAccessExpireTime: Long,
    var offlineAccessMaxAttempt: Int,
    var offlineAccessUsageCounter: Int
) {
    /**
     * Arguments are positional, so their order must match SecurityKeyConfigEntity's constructor.
     * Swapping the adjacent Int fields offlineAccessMaxAttempt and offlineAccessUsageCounter would
     * still compile.
     */
    fun toEntity(): SecurityKeyConfigEntity = SecurityKeyConfigEntity(
        id,
        name,
        skin,
        verificationType,
        storageLocation,
        isProximityNeeded,
        offlineAccessExpireTime,
        offlineAccessMaxAttempt,
        offlineAccessUsageCounter
    )
}
