/*
 * A lighter security key record: a numeric status beside its status info, optional names, and
 * workspace.
 */
package com.melrario.authenticator.domain.gate.newactivation

data class SecurityKeyModel (
    var _id: String,
    var status: Int,
    var statusInfo: StatusInfoModel,
    var firstName: String?=null,
    var lastName: String?=null,
    var id: String,
    var workspace: WorkSpaceModel
)
