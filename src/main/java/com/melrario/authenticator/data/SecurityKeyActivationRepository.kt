/*
 * Provides a thin suspending layer over SKMService for the security-key calls: email activation,
 * code verification, subscription plans, createPersonal, key listing and info, token validation
 * and key activation. Each method forwards its arguments and returns the service's result. The one
 * exception is createPersonal, which picks between two service endpoints based on a build flag.
 * Calls that need authorization take it as a plain string from the caller, and no state is kept
 * between calls.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.app.FlavorConfig
import com.melrario.authenticator.domain.gate.activation.ActivationModel
import com.melrario.authenticator.domain.gate.newactivation.AllSecurityKeyInfoModel
import com.melrario.authenticator.domain.gate.validation.ValidationResponseModel
import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.api.AllSecurityKeysResponse
import com.melrario.authenticator.model.api.CreatePersonalRequest
import com.melrario.authenticator.model.api.CreatePersonalResponse
import com.melrario.authenticator.model.api.EmailActivationRequest
import com.melrario.authenticator.model.api.EmailActivationResponse
import com.melrario.authenticator.model.api.SecurityKeyActivationRequest
import com.melrario.authenticator.model.api.SecurityKeyInfoRequest
import com.melrario.authenticator.model.api.SubscriptionPlansResponse
import com.melrario.authenticator.model.api.VerificationWithCodeRequest
import com.melrario.authenticator.model.api.VerificationWithCodeResponse
import java.util.ArrayList
import javax.inject.Inject

class SecurityKeyActivationRepository @Inject constructor(private val skmService: SKMService) {

    suspend fun activateEmail(emailActivationRequest: EmailActivationRequest): EmailActivationResponse {
        return skmService.activateEmail(emailActivationRequest)
    }

    suspend fun verifyWithCode(verificationWithEmailRequest: VerificationWithCodeRequest): VerificationWithCodeResponse {
        return skmService.verifyWithCode(verificationWithEmailRequest)
    }

    suspend fun getSubscriptionPlans(): SubscriptionPlansResponse {
        return skmService.getSubscriptionPlans()
    }

    suspend fun createPersonal(authorization: String, createPersonalRequest: CreatePersonalRequest): CreatePersonalResponse {
        // FlavorConfig.isInAppPurchaseImplemented is read on each call. When it is true the
        // request goes to createPersonalWithPayment; otherwise it goes to
        // createPersonalWithoutPayment. Both take the same authorization and request and yield a
        // CreatePersonalResponse.
        return if(FlavorConfig.isInAppPurchaseImplemented) {
            skmService.createPersonalWithPayment(authorization, createPersonalRequest)
        } else{
            skmService.createPersonalWithoutPayment(authorization, createPersonalRequest)
        }
    }

    suspend fun getAllSecurityKeys(authorization: String): AllSecurityKeysResponse {
        return skmService.getAllSecurityKeys(authorization)
    }

    /**
     * Unlike the other calls, this returns the service's ArrayList of AllSecurityKeyInfoModel
     * directly rather than a response wrapper type.
     */
    suspend fun getSecurityKeyInfo(authorization: String, securityKeyInfoRequest: SecurityKeyInfoRequest): ArrayList<AllSecurityKeyInfoModel> {
        return skmService.getSecurityKeyInfo(authorization, securityKeyInfoRequest)
    }

    suspend fun validateToken(authorization: String): ValidationResponseModel {
        return skmService.validateToken(authorization)
    }

    /**
     * The parameter named activationModel is a SecurityKeyActivationRequest, while the result type
     * is ActivationModel.
     */
    suspend fun activateSecurityKey(authorization: String, activationModel: SecurityKeyActivationRequest): ActivationModel {
        return skmService.activateSecurityKey(authorization, activationModel)
    }

}
