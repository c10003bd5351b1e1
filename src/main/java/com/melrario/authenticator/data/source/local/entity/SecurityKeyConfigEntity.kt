/*
 * Persists one security key's configuration as a row in security_key_config and maps it, field for
 * field, to the SecurityKeyConfig model. It covers the skin, verification type, storage location,
 * proximity flag and three offline-access values. The offline-access values are an expiry time, a
 * maximum attempt count and a usage counter.
 */
package com.melrario.authenticator.data.source.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melrario.authenticator.domain.StorageLocation
import com.melrario.authenticator.model.SecurityKeyConfig
import com.melrario.authenticator.presentation.activation.SecurityKeySkin
import com.melrario.authenticator.presentation.activation.SecurityKeyVerificationType

/**
 * The foreign key runs the other way: security_key.config_id points here, so deleting a config row
 * deletes the key that uses it. An id of 0 lets Room assign the next one.
 */
@Entity(tableName = "security_key_config")
data class SecurityKeyConfigEntity(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    val name: String,
    val skin: SecurityKeySkin,
    @ColumnInfo(name = "verification_type") val verificationType: SecurityKeyVerificationType,
    @ColumnInfo(name = "storage_location") val storageLocation: StorageLocation,
    @ColumnInfo(name = "is_proximity_needed") val isProximityNeeded: Boolean,
    @ColumnInfo(name = "offline_access_expire_time") val offlineAccessExpireTime: Long,
    @ColumnInfo(name = "offline_access_max_attempt") val offlineAccessMaxAttempt: Int,
    @ColumnInfo(name = "offline_access_usage_counter") val offlineAccessUsageCounter: Int
) {

    /**
     * Every column is copied unchanged, including id, so an entity that has not yet been inserted
     * maps to a model with id 0. The usage counter is passed through as stored. It is not compared
     * with offlineAccessMaxAttempt, and offlineAccessExpireTime is not checked. Any limit on
     * offline use is left to the code that reads the model.
     */
    fun toModel(): SecurityKeyConfig {
        return SecurityKeyConfig(
            id = id,
            name = name,
            skin = skin,
            verificationType = verificationType,
            storageLocation = storageLocation,
            isProximityNeeded = isProximityNeeded,
            offlineAccessExpireTime = offlineAccessExpireTime,
            offlineAccessMaxAttempt = offlineAccessMaxAttempt,
            offlineAccessUsageCounter = offlineAccessUsageCounter
        )
    }
}
