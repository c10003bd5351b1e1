/*
 * Holds the fields of an upgrade response, combining user details, counters and nested status,
 * workspace and policy models.
 */
package com.melrario.authenticator.domain.gate.account.status

import com.melrario.authenticator.domain.gate.newactivation.SecurityKeyPolicy
import com.melrario.authenticator.domain.gate.newactivation.StatusInfoModel
import com.melrario.authenticator.domain.gate.newactivation.WorkSpaceModel

/**
 * Every property defaults to null, so the model can be built with any field absent. Callers must
 * null-check each field, including the nested models.
 */
data class UpgradeResponseModel(
    val statusInfo:StatusInfoModel? = null,
    val id:String?= null,
    val lastName:String?= null,
    val firstName:String?= null,
    val cryptoCounter:Long?= null,
    val workspace:WorkSpaceModel?= null,
    val numOfCredentials:Int?= null,
    val credentialType:Int?= null,
    val tokenPolicy:SecurityKeyPolicy? = null
)
