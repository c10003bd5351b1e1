/*
 * Defines the Room row for table security_key and its conversion to the SecurityKey domain model.
 * Each constructor property is stored in the column named by its ColumnInfo. Only firstName,
 * lastName, registrationDate and serverSidePublicKey are nullable, so only their columns can hold
 * NULL.
 */
package com.melrario.authenticator.data.source.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melrario.authenticator.domain.SecurityKeyStatus
import com.melrario.authenticator.model.SecurityKey

/**
 * The String primary key has no autoGenerate, so the caller must set id before insert. Every other
 * property is var, so a loaded row can be changed in place and written back.
 */
@Entity(tableName = "security_key")
data class SecurityKeyEntity(
    @PrimaryKey val id: String,

    @ColumnInfo(name = "token") var token: String,
    @ColumnInfo(name = "email") var email: String,
    @ColumnInfo(name = "first_name") var firstName: String?,
    @ColumnInfo(name = "last_name") var lastName: String?,
    @ColumnInfo(name = "status") var status: SecurityKeyStatus,
    @ColumnInfo(name = "workspace_id") var workspaceId: String,
    @ColumnInfo(name = "config_id") var configId: Int,
    @ColumnInfo(name = "license_id") var licenseId: Int,
    @ColumnInfo(name = "is_default") var `is_default`: Boolean,
    @ColumnInfo(name = "crypto_counter") var cryptoCounter: Long,
    @ColumnInfo(name = "should_upgrade_license") var should_upgrade_license: Boolean,
    @ColumnInfo(name = "registration_date") var registrationDate: String?,
    @ColumnInfo(name = "last_modified_at") var lastModifiedAt: Long,
    @ColumnInfo(name = "used_at") var usedAt: Long,
    @ColumnInfo(name = "server_side_public_key") var serverSidePublicKey: String?
) {
    /**
     * Copies all sixteen fields into SecurityKey unchanged. Only two names differ: is_default
     * becomes isDefault, and should_upgrade_license becomes shouldUpgradeLicense.
     */
    fun toModel(): SecurityKey {
        return SecurityKey(
            id = id,
            token = token,
            email = email,
            firstName = firstName,
            lastName = lastName,
            status = status,
            workspaceId = workspaceId,
            configId = configId,
            licenseId = licenseId,
            isDefault = `is_default`,
            cryptoCounter = cryptoCounter,
            shouldUpgradeLicense = should_upgrade_license,
            registrationDate = registrationDate,
            lastModifiedAt = lastModifiedAt,
            usedAt = usedAt,
            serverSidePublicKey = serverSidePublicKey
        )
    }
}
