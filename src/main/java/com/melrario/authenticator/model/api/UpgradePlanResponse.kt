/*
 * Holds an upgrade-plan reply whose fields are all nullable. Every field except message and
 * license defaults to null, so those two must always be passed explicitly, even when the value is
 * null.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.domain.gate.newactivation.SecurityKeyPolicy
import com.melrario.authenticator.domain.gate.newactivation.StatusInfoModel
import com.melrario.authenticator.domain.gate.newactivation.WorkSpaceModel
import com.melrario.authenticator.model.SecurityKeyLicenseResponse

 /**
  * Readers must handle each property being absent, including nested models.
  */
 data class UpgradePlanResponse(
    val statusInfo: StatusInfoModel? = null,
    val id: String? = null,
    val lastName: String? = null,
    val firstName: String? = null,
    val cryptoCounter: Long? = null,
    val workspace: WorkSpaceModel? = null,
    val numOfCredentials: Int? = null,
    val credentialType: Int? = null,
    val tokenPolicy: SecurityKeyPolicy? = null,
    val message: String?,
    val license: SecurityKeyLicenseResponse?,
)
