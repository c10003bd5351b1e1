/*
 * Declares the Retrofit calls to the notify host: push-notification registration and token
 * updates, the app-version update, and the phone-number set and verify steps. Only
 * initNewPushNotification returns an Rx Observable; the rest are suspend functions that return the
 * parsed response or throw. Several calls take app-version or platform from the caller as headers,
 * and the shared client's interceptors still run on each of them.
 */
package com.melrario.authenticator.framework.network

import com.google.gson.JsonObject
import com.melrario.authenticator.domain.gate.notifyservice.InitNewPushNotificationResponseModel
import com.melrario.authenticator.model.api.PhoneVerificationRequest
import com.melrario.authenticator.model.api.PhoneVerificationResponse
import com.melrario.authenticator.model.api.SetPhoneNumberRequest
import com.melrario.authenticator.model.api.SetPhoneNumberResponse
import com.melrario.authenticator.model.api.UpdateAppVersionResponse
import com.melrario.authenticator.model.api.UpdatePushNotificationTokenRequest
import com.melrario.authenticator.model.api.UpdatePushNotificationTokenResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface NotifyService {
    /**
     * The body is a raw Gson JsonObject, serialized as given rather than built from a model class.
     */
    @POST("/push-notifications")
    @Headers("Content-Type: application/json")
    fun initNewPushNotification(
        @Header("app-version") version: String,
        @Header("platform") platform: String,
        @Body body: JsonObject
    ): Observable<InitNewPushNotificationResponseModel>

    /**
     * The platform header is fixed in the annotation, while app-version comes from the caller.
     */
    @POST("/auth/smartPhone/setPhoneNumber")
    @Headers("Content-Type: application/json", "platform: Android")
    suspend fun setPhoneNumber(
        @Header("app-version") version: String,
        @Body request: SetPhoneNumberRequest
    ): SetPhoneNumberResponse

    @PUT("/{notifyId}")
    @Headers("Content-Type: application/json")
    suspend fun updateAppVersion(
        @Path("notifyId") notifyId: String,
        @Header("app-version") version: String,
        @Header("platform") platform: String
    ): UpdateAppVersionResponse

    /**
     * notifyId is encoded into the path and the new token travels in the JSON body.
     */
    @PUT("/push-notifications/{notifyId}")
    @Headers("Content-Type: application/json")
    suspend fun updatePushNotificationToken(
        @Path("notifyId") notifyId: String,
        @Body request: UpdatePushNotificationTokenRequest
    ): UpdatePushNotificationTokenResponse

    /**
     * Uses the same fixed headers and /auth/smartPhone prefix as setPhoneNumber, with a separate
     * request model.
     */
    @POST("/auth/smartPhone/verifyPhoneNumber")
    @Headers("Content-Type: application/json", "platform: Android")
    suspend fun verifyPhoneNumber(
        @Header("app-version") version: String,
        @Body request: PhoneVerificationRequest
    ): PhoneVerificationResponse
}
