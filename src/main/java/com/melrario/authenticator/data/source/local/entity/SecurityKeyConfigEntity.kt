package com.melrario.authenticator.data.source.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.melrario.authenticator.domain.StorageLocation
import com.melrario.authenticator.model.SecurityKeyConfig
import com.melrario.authenticator.presentation.activation.SecurityKeySkin
import com.melrario.authenticator.presentation.activation.SecurityKeyVerificationType

/**
 * The child column id points at the key's configId. Deleting a security key row also deletes the
 * config whose id equals that configId.
 */
@Entity(
    tableName = "security_key_config", foreignKeys = [ForeignKey(
        entity = SecurityKeyEntity::class,
        parentColumns = arrayOf("configId"),
        childColumns = arrayOf("id"),
        onDelete = ForeignKey.CASCADE
    )]
)
data class SecurityKeyConfigEntity(
    @PrimaryKey(autoGenerate = false) var id: Int = 0,
    val name: String,
    val skin: SecurityKeySkin,
    val verificationType: SecurityKeyVerificationType,
    val storageLocation: StorageLocation,
    val isProximityNeeded: Boolean,
    val offlineAccessExpireTime: Long,
    val offlineAccessMaxAttempt: Int,
    val offlineAccessUsageCounter: Int
) {

    fun toModel(): SecurityKeyConfig {
        // Room's id becomes configId in the model.
        return SecurityKeyConfig(
            configId = id,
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
