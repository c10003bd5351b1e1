/*
 * Carries a security key status reply in which only status is non-null and every other field is
 * nullable.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.domain.gate.newactivation.SecurityKeyPolicy
import com.melrario.authenticator.domain.gate.newactivation.StatusInfoModel
import com.melrario.authenticator.domain.gate.newactivation.WorkSpaceModel

data class SecurityKeyResponse(
    val status: Int,
    val statusInfo: StatusInfoModel? = null,
    val id: String? = null,
    val lastName: String? = null,
    val cryptoCounter: Long? = null,
    val workspace: WorkSpaceModel? = null,
    val numOfCredentials: Int? = null,
    val credentialType: Int? = null,
    val tokenPolicy: SecurityKeyPolicy? = null,
    val offlineAccess: OfflineAccess?
)
