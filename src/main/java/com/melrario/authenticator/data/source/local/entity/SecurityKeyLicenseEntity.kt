package com.melrario.authenticator.data.source.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.model.SecurityKeyLicense

/**
 * An id of 0 counts as unset, so Room assigns a new row id on insert. The property `name` is
 * stored in the "name" column.
 */
@Entity(tableName = "security_key_license")
data class SecurityKeyLicenseEntity(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "expiry_date") val expiryDate: String?,
    @ColumnInfo(name = "type") val type: SecurityKeyType,
) {
    fun toModel(): SecurityKeyLicense {
        return SecurityKeyLicense(
            id = id,
            name = name,
            expiryDate = expiryDate,
            type = type
        )
    }
}
