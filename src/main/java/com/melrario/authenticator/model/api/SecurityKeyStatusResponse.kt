/*
 * Groups a security key's status info and token policy; offlineAccess is nullable, so readers must
 * handle its absence.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.domain.gate.newactivation.SecurityKeyPolicy
import com.melrario.authenticator.domain.gate.newactivation.StatusInfoModel

data class SecurityKeyStatusResponse(
        val statusInfo: StatusInfoModel,
        val tokenPolicy: SecurityKeyPolicy,
        val offlineAccess: OfflineAccess?
)
