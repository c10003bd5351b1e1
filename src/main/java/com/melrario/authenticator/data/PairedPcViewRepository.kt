/*
 * Passes a paired-PC logout straight to IDMPService, forwarding the authorization and appId
 * unchanged and returning the service's response as it is.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.framework.network.IDMPService
import com.melrario.authenticator.model.api.LogoutPairedPcResponse
import javax.inject.Inject

class PairedPcViewRepository @Inject constructor(private val idmpService: IDMPService) {

    suspend fun logoutPairedPc(authorization: String, appId: String): LogoutPairedPcResponse {
        return idmpService.logoutPairedPc(authorization, appId)
    }


}
