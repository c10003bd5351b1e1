/*
 * Defines the Room row for table security_key_workspace and copies its five fields unchanged into
 * SecurityKeyWorkspace.
 */
package com.melrario.authenticator.data.source.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melrario.authenticator.domain.WorkspaceType
import com.melrario.authenticator.model.SecurityKeyWorkspace

/**
 * The caller supplies id as the String primary key, apart from the nullable workspace_id column.
 * Only id is var; the other fields are fixed once built.
 */
@Entity(tableName = "security_key_workspace")
data class SecurityKeyWorkspaceEntity(
    @PrimaryKey
    var id: String,
    @ColumnInfo(name = "workspace_id") val workspaceId: String?,
    @ColumnInfo(name = "name") val name: String?,
    @ColumnInfo(name = "type") val type: WorkspaceType,
    @ColumnInfo(name = "icon") val icon: String?
) {
    fun toModel(): SecurityKeyWorkspace {
        return SecurityKeyWorkspace(
            id = id,
            workspaceId = workspaceId,
            name = name,
            type = type,
            icon = icon
        )
    }
}
