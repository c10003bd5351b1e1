/*
 * Holds one security key record: a status, two string identifiers, an optional first and last
 * name, and its workspace.
 */
package com.melrario.authenticator.model

import com.melrario.authenticator.domain.gate.newactivation.StatusInfoModel
import com.melrario.authenticator.domain.gate.newactivation.WorkSpaceModel

data class ExistSecurityKey(
    var _id: String,
    var statusInfo: StatusInfoModel,
    var firstName: String? = null,
    var lastName: String? = null,
    var id: String,
    var workspace: WorkSpaceModel
)
