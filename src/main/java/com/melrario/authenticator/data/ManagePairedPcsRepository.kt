package com.melrario.authenticator.data

import com.melrario.authenticator.framework.network.IDMPService
import com.melrario.authenticator.model.api.PairPcRequest
import com.melrario.authenticator.model.api.PairPcResponse
import javax.inject.Inject

/**
 * Class represent the Manage Paired Pcs Repository, which is the internal Network and Data source for Paired Pcs logic.
 */
class ManagePairedPcsRepository @Inject constructor(private val idmpService: IDMPService) {

    /**
     * a method inside the repository can handle the API Service to access the request of pair new PC.
     */
    suspend fun pairPc(authorization: String, request: PairPcRequest): PairPcResponse {
        // Forwards the token and request unchanged. Any exception thrown by idmpService reaches
        // the caller, since nothing is caught here.
        return idmpService.pairPc(authorization, request)
    }

}
