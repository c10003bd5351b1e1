/*
 * Result of creating a personal token: identifiers, status, workspace, owner name, crypto counter,
 * policy and public key.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.domain.gate.newactivation.SecurityKeyPolicy
import com.melrario.authenticator.domain.gate.newactivation.StatusInfoModel
import com.melrario.authenticator.domain.gate.newactivation.WorkSpaceModel

data class CreatePersonalResponse (
    val _id: String,
    val token: String,
    val status: Int,
    val statusInfo: StatusInfoModel,
    val workspace: WorkSpaceModel,
    val firstName: String,
    val lastName: String,
    val id: String,
    val cryptoCounter: Long,
    val tokenPolicy: SecurityKeyPolicy,
    val messageRequest: String?,
    val license: License?,
    val publicKey: String
)
