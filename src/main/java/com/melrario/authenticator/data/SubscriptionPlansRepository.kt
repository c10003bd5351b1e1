/*
 * Fetches subscription plans and upgrades a plan through the SKM service, returning the service
 * responses unchanged.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.app.FlavorConfig
import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.api.SubscriptionPlansResponse
import com.melrario.authenticator.model.api.UpgradePlanRequest
import com.melrario.authenticator.model.api.UpgradePlanResponse
import javax.inject.Inject

class SubscriptionPlansRepository @Inject constructor(private val skmService: SKMService) {
    suspend fun getSubscriptionPlans(): SubscriptionPlansResponse {
        return skmService.getSubscriptionPlans()
    }

    /**
     * The endpoint is chosen on every call. When FlavorConfig reports in-app purchase as
     * implemented, the same request goes to the payment endpoint. Otherwise it goes to the
     * endpoint without payment.
     */
    suspend fun upgradePlan(authorization: String, request: UpgradePlanRequest): UpgradePlanResponse {
        return if (FlavorConfig.isInAppPurchaseImplemented()) {
            skmService.upgradePlanWithPayment(
                authorization,
                request
            )
        } else {
            skmService.upgradePlanWithoutPayment(
                authorization,
                request
            )
        }
    }
}
