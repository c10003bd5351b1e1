/*
 * Holds one security key's id, owner names, workspace, policy, license and creation time; only the
 * license may be null.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.domain.gate.newactivation.SecurityKeyPolicy
import com.melrario.authenticator.domain.gate.newactivation.WorkSpaceModel
import com.melrario.authenticator.model.SecurityKeyLicenseResponse

data class SecurityKeyInfoResponse(
    val id: String,
    val lastName: String,
    val firstName: String,
    val workspace: WorkSpaceModel,
    val tokenPolicy: SecurityKeyPolicy,
    val license: SecurityKeyLicenseResponse?,
    val createdAt: String
)
