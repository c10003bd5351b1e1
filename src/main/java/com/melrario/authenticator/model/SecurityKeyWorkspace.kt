/*
 * Holds a workspace's id, type and optional workspace id, name and icon, and maps them into a
 * storage entity.
 */
package com.melrario.authenticator.model

import com.melrario.authenticator.data.source.local.entity.SecurityKeyWorkspaceEntity
import com.melrario.authenticator.domain.WorkspaceType

data class SecurityKeyWorkspace(
    var id: String,
    var workspaceId: String?,
    var name: String?,
    var type: WorkspaceType,
    var icon: String?
) {
    fun toEntity() = SecurityKeyWorkspaceEntity(id, workspaceId, name, type, icon)
}
