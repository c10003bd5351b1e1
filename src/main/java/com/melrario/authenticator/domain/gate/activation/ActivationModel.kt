/*
 * Immutable data class holding a token, two separate identifier strings, status and workspace
 * models, a key policy, a credential count, a Long counter and a public key.
 */
package com.melrario.authenticator.domain.gate.activation

import com.melrario.authenticator.domain.gate.newactivation.SecurityKeyPolicy
import com.melrario.authenticator.domain.gate.newactivation.StatusInfoModel
import com.melrario.authenticator.domain.gate.newactivation.WorkSpaceModel

/**
 * Only firstName and lastName default to null; messageRequest may be null but must be passed
 * explicitly.
 */
data class ActivationModel(
    val token: String,
    val _id: String,
    val statusInfo: StatusInfoModel,
    val workspace: WorkSpaceModel,
    val firstName: String? = null,
    val lastName: String? = null,
    val id: String,
    val numOfCredentials : Int,
    val cryptoCounter: Long,
    val tokenPolicy: SecurityKeyPolicy,
    val messageRequest: String?,
    val publicKey: String
)
