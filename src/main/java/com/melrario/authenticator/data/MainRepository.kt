package com.melrario.authenticator.data

import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.api.UpgradePlanRequest
import com.melrario.authenticator.model.api.UpgradePlanResponse
import com.melrario.authenticator.util.GeneralResponse
import javax.inject.Inject

/**
 * Class represent the Main Repository, which is the internal Network and Data source for Main module logic.
 */
class MainRepository @Inject constructor(private val skmService: SKMService) {

    /**
     * a method inside the repository can handle the API Service to access the request of upgrade plan.
     */
    suspend fun upgradePlan(authorization: String, request: UpgradePlanRequest): UpgradePlanResponse {
        // Token and request go to the service unchanged. Nothing is caught here, so any exception
        // from the service reaches the caller.
        return skmService.upgradePlanWithPayment(authorization, request)
    }

    /**
     * a method inside the repository can handle the API Service to access the request of deActivate the service.
     */
    suspend fun disableSecurityKey(authorization: String): GeneralResponse {
        // This is the same pass-through as upgradePlan, with no retry or error mapping here.
        return skmService.disableSecurityKey(authorization)
    }
}
