/*
 * setPhoneNumber and verifyPhoneNumber each pass the app version and their request object straight
 * to the matching NotifyService call and return its response unchanged, with no dispatcher switch
 * or error handling here.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.framework.network.NotifyService
import com.melrario.authenticator.model.api.PhoneVerificationRequest
import com.melrario.authenticator.model.api.PhoneVerificationResponse
import com.melrario.authenticator.model.api.SetPhoneNumberRequest
import com.melrario.authenticator.model.api.SetPhoneNumberResponse
import javax.inject.Inject

class PhoneVerificationRepository @Inject constructor(private val notifyService: NotifyService)  {

    /**
     * Any exception the service call throws reaches the caller, because nothing here catches it.
     */
    suspend fun setPhoneNumber(appVersion: String, setPhoneNumberRequest: SetPhoneNumberRequest): SetPhoneNumberResponse {
        return notifyService.setPhoneNumber(appVersion, setPhoneNumberRequest)
    }

    suspend fun verifyPhoneNumber(appVersion: String, phoneVerificationRequest: PhoneVerificationRequest): PhoneVerificationResponse {
        return notifyService.verifyPhoneNumber(appVersion, phoneVerificationRequest)
    }

}
