package com.melrario.authenticator.data.source.local.entity

import androidx.room.Embedded
import androidx.room.Relation
import com.melrario.authenticator.model.SecurityKeyDetails

/**
 * Each relation loads rows whose id matches the key's config_id, workspace_id or license_id. Each
 * field holds one object, so one matching row is expected. Queries returning this class should run
 * in a transaction so all four reads agree.
 */
data class SecurityKeyDetailsEntity(
    @Embedded
    val securityKeyEntity: SecurityKeyEntity,
    @Relation(
        parentColumn = "config_id",
        entityColumn = "id"
    )
    val securityKeyConfigEntity: SecurityKeyConfigEntity,
    @Relation(
        parentColumn = "workspace_id",
        entityColumn = "id"
    )
    val securityKeyWorkspaceEntity: SecurityKeyWorkspaceEntity,
    @Relation(
        parentColumn = "license_id",
        entityColumn = "id"
    )
    val securityKeyLicenseEntity: SecurityKeyLicenseEntity
) {
    fun toModel(): SecurityKeyDetails {
        return SecurityKeyDetails(
            securityKey = securityKeyEntity.toModel(),
            securityKeyConfig = securityKeyConfigEntity.toModel(),
            securityKeyWorkspace = securityKeyWorkspaceEntity.toModel(),
            securityKeyLicense = securityKeyLicenseEntity.toModel()
        )
    }
}
