/*
 * Holds a license's id, name, optional expiry text and key type, and copies them in that order
 * into a storage entity.
 */
package com.melrario.authenticator.model

import com.melrario.authenticator.data.source.local.entity.SecurityKeyLicenseEntity
import com.melrario.authenticator.domain.SecurityKeyType

data class SecurityKeyLicense(
    var id: Int = 0,
    var name: String,
    var expiryDate: String?,
    var type: SecurityKeyType
) {
    fun toEntity() = SecurityKeyLicenseEntity(
        this.id,
        this.name,
        this.expiryDate,
        this.type
    )
}
