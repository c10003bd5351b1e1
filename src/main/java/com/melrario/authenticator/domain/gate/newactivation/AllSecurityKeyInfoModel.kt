/*
 * Holds one security key's full record: owner names (optional), status info, workspace, policy, a
 * counter, an optional message and a public key.
 */
package com.melrario.authenticator.domain.gate.newactivation

data class AllSecurityKeyInfoModel(
    var _id: String,
    var token: String,
    var id: String,
    var firstName: String?=null,
    var lastName: String?=null,
    var statusInfo: StatusInfoModel,
    var workspace: WorkSpaceModel,
    var cryptoCounter: Long,
    var tokenPolicy: SecurityKeyPolicy,
    val messageRequest: String?,
    val publicKey:String
)
