/*
 * Declares the HTTP endpoints the app calls on its security-key backend. They cover policy lookup,
 * activation and personal key creation, then credential creation, signing, deletion and activity
 * logs, and finally key agreement, counter sync, plan upgrades, notify id and settings. Retrofit
 * builds the implementation from these annotations, so each method maps to one request whose
 * method, path, headers and body come only from what is written here. Most calls take the
 * Authorization value as a plain parameter, so callers must supply it on every call. Suspend
 * methods return the parsed body or throw, while Observable methods send nothing until subscribed,
 * which is how UpgradeDefinition drives upgradePlan.
 */
package com.melrario.authenticator.framework.network

import com.google.gson.JsonObject
import com.melrario.authenticator.domain.gate.account.status.UpgradeResponseModel
import com.melrario.authenticator.domain.gate.activation.ActivationModel
import com.melrario.authenticator.domain.gate.autoEnrollment.AutoEnrollmentRequestModel
import com.melrario.authenticator.domain.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogsResponseModel
import com.melrario.authenticator.domain.gate.newactivation.AllSecurityKeyInfoModel
import com.melrario.authenticator.domain.gate.notifyservice.UpdateNotifyIdResponseModel
import com.melrario.authenticator.domain.gate.validation.ValidationResponseModel
import com.melrario.authenticator.framework.network.response.gate.remoteHSM.createkey.CreateKeyResponse
import com.melrario.authenticator.framework.network.response.gate.remoteHSM.delete.DeleteCredentialResponseModel
import com.melrario.authenticator.framework.network.response.gate.remoteHSM.sign.SignDataResponse
import com.melrario.authenticator.model.api.AllSecurityKeysResponse
import com.melrario.authenticator.model.api.CreatePersonalRequest
import com.melrario.authenticator.model.api.CreatePersonalResponse
import com.melrario.authenticator.model.api.CredentialActivitiesResponse
import com.melrario.authenticator.model.api.CredentialsResponse
import com.melrario.authenticator.model.api.CryptoCounterRequest
import com.melrario.authenticator.model.api.CryptoCounterResponse
import com.melrario.authenticator.model.api.EmailActivationRequest
import com.melrario.authenticator.model.api.EmailActivationResponse
import com.melrario.authenticator.model.api.KeyAgreementRequest
import com.melrario.authenticator.model.api.KeyAgreementResponse
import com.melrario.authenticator.model.api.PolicyResponse
import com.melrario.authenticator.model.api.SSOVerificationResponse
import com.melrario.authenticator.model.api.SecurityKeyActivationRequest
import com.melrario.authenticator.model.api.SecurityKeyInfoRequest
import com.melrario.authenticator.model.api.SecurityKeyInfoResponse
import com.melrario.authenticator.model.api.SecurityKeyResponse
import com.melrario.authenticator.model.api.SecurityKeyStatusResponse
import com.melrario.authenticator.model.api.SendActivityLogRequest
import com.melrario.authenticator.model.api.SetBluetoothProximityRequest
import com.melrario.authenticator.model.api.SubscriptionPlansResponse
import com.melrario.authenticator.model.api.TransferCredentialRequest
import com.melrario.authenticator.model.api.UpdateSecurityKeySettingsRequest
import com.melrario.authenticator.model.api.UpgradePlanRequest
import com.melrario.authenticator.model.api.UpgradePlanResponse
import com.melrario.authenticator.model.api.VerificationWithCodeRequest
import com.melrario.authenticator.model.api.VerificationWithCodeResponse
import com.melrario.authenticator.util.GeneralResponse

import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList

import kotlin.Unit

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit resolves paths that begin with a slash against the host of the base URL, which replaces
 * any path the base URL carries. The two paths written without a slash, for panelCredential and
 * setBluetoothProximity, are resolved relative to the base URL's own path instead. Some paths
 * serve more than one method. /auth/tokens/email is read with GET and posted to with POST, and
 * /tokens/upgrade is the target of both upgradePlanWithoutPayment and upgradePlan. Suspend methods
 * declared without a return type give Unit, so any response body is discarded, but a non-2xx
 * status still throws.
 */
interface SKMService {

    /**
     * APIs that do not need a token
     **/

    //region fun getPolicy()

    @GET("/tokens/policy")
    suspend fun getPolicy(
        @Header("Authorization") authHeader: String?,
        @Query("rpId") rpId: String
    ): PolicyResponse


    //endregion


    //region fun verifyWithCode()

    @Headers("Content-Type: application/json")
    @POST("/auth/tokens/authCode")
    suspend fun verifyWithCode(
        @Body request: VerificationWithCodeRequest
    ): VerificationWithCodeResponse

    //endregion

    //region fun activateEmail()

    @Headers("Content-Type: application/json")
    @POST("/auth/tokens/email")
    suspend fun activateEmail(
        @Body request: EmailActivationRequest
    ): EmailActivationResponse

    //endregion

    @GET("/auth/tokens/plans")
    suspend fun getSubscriptionPlans(): SubscriptionPlansResponse

    /**
     * The Authorization value here is nullable, and when it is null Retrofit leaves the header out
     * entirely rather than sending it empty. This method shares CreatePersonalRequest and
     * CreatePersonalResponse with createPersonalWithoutPayment, so the only difference on the wire
     * is the path, createSecurityKey here versus create. Nothing in the request type itself marks
     * which variant is meant, so the caller alone chooses the endpoint by choosing the method.
     * Adding a field to CreatePersonalRequest changes the body of both calls at once.
     */
    @Headers("Content-Type: application/json")
    @POST("/auth/tokens/individual/createSecurityKey")
    suspend fun createPersonalWithPayment(
        @Header("Authorization") authHeader: String?,
        @Body body: CreatePersonalRequest
    ): CreatePersonalResponse

    /**
     * This method uses the same body type, response type and nullable-header handling as
     * createPersonalWithPayment, but it posts to /auth/tokens/individual/create. Like every
     * suspend method here, it must be called from a coroutine. A non-2xx reply surfaces as a
     * thrown HttpException rather than as a CreatePersonalResponse, so callers that need the
     * server's error body have to catch the exception and read it from there.
     */
    @Headers("Content-Type: application/json")
    @POST("/auth/tokens/individual/create")
    suspend fun createPersonalWithoutPayment(
        @Header("Authorization") authHeader: String?,
        @Body body: CreatePersonalRequest
    ): CreatePersonalResponse


    /**
     * Begin APIs that need token
     **/


    //region fun createKey()

    @Headers("Content-Type: application/json")
    @POST("/tokens/credentials")
    fun createKey(
        @Header("Authorization") authHeader: String,
        @Body body: JsonObject
    ): Observable<CreateKeyResponse>

    //endregion


    //region fun deleteCredential(authHeader: String)

    @DELETE("/tokens/credentials/{credentialId}")
    @Headers("Content-Type: application/json")
    fun deleteCredential(
        @Header("Authorization") authHeader: String,
        @Path("credentialId") credentialId: String
    ): Observable<DeleteCredentialResponseModel>

    //endregion

    //region fun deleteLocalCredentialLogs(authHeader: String)

    @DELETE("/tokens/credentialsLogs/{credentialId}")
    @Headers("Content-Type: application/json")
    fun deleteLocalCredentialLogs(
        @Header("Authorization") authHeader: String,
        @Path("credentialId") credentialId: String
    ): Observable<DeleteLocalCredentialLogsResponseModel>

    //endregion

    /**
     * Disable Security Key
     **/

    //region fun disableSecurityKey(authorization: String)

    @Headers("Content-Type: application/json")
    @PUT("/tokens/disable")
    suspend fun disableSecurityKey(
        @Header("Authorization") authorization: String
    ): GeneralResponse

    //endregion


    //region fun getAllSecurityKeys(authHeader: String)

    @GET("/auth/tokens/email")
    suspend fun getAllSecurityKeys(
        @Header("Authorization") authHeader: String,
    ): AllSecurityKeysResponse

    //endregion

    //Start Credential Section

    //region fun getCredentials(authHeader: String,skip:Int)

    @GET("/tokens/credentials")
    @Headers("Content-Type: application/json")
    suspend fun getCredentials(
        @Header("Authorization") authHeader: String,
        @Query("skip") skip: Int
    ): CredentialsResponse

    //endregion


    //region fun getCredentialActivities(authHeader: String,skip:Int,limit:Int , credentialId:String?)

    @GET("/tokens/credentialsLogs")
    @Headers("Content-Type: application/json")
    suspend fun getCredentialActivities(
        @Header("Authorization") authHeader: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("credentialId") credentialId: String?
    ): CredentialActivitiesResponse

    //endregion

    //End Credential Section


    //region fun getSecurityKeyData(authHeader: String)

    @GET("/tokens")
    @Headers("Content-Type: application/json")
    suspend fun getSecurityKeyData(
        @Header("Authorization") authHeader: String,
        @Header("platform") platform: String,
        @Header("app-version") appVersion: String
    ): SecurityKeyResponse

    //endregion


    //region fun getSecurityKeyStatus(authHeader: String)

    @GET("/tokens/status")
    suspend fun getSecurityKeyStatus(
        @Header("Authorization") authHeader: String,
        @Header("platform") platform: String,
        @Header("app-version") appVersion: String
    ): SecurityKeyStatusResponse

    //endregion

    @GET("/signinOptions/VerifySecurityDevice")
    suspend fun verifySSORequest(
        @Header("Authorization") authHeader: String
    ): SSOVerificationResponse

    /**
     * This is one of two overloads named getSecurityKeyInfo, and Kotlin picks it when a
     * SecurityKeyInfoRequest is passed. It posts that request to /auth/tokens/info and expects a
     * top-level JSON array, which is deserialised into an ArrayList of AllSecurityKeyInfoModel.
     * Because the two overloads share a name, changing the parameters of either one can change
     * which overload existing call sites bind to. It can also make a call ambiguous, so both must
     * be kept distinguishable by their argument lists.
     */
    @Headers("Content-Type: application/json")
    @POST("/auth/tokens/info")
    suspend fun getSecurityKeyInfo(
        @Header("Authorization") authHeader: String,
        @Body request: SecurityKeyInfoRequest
    ): ArrayList<AllSecurityKeyInfoModel>

    /**
     * This is the other getSecurityKeyInfo overload, chosen when only the Authorization value is
     * passed. It sends a GET to /tokens/info, unlike the POST to /auth/tokens/info above, and
     * returns a single SecurityKeyInfoResponse object instead of a list. The trailing comma after
     * the lone parameter is allowed by Kotlin and has no effect. The two overloads use different
     * paths, HTTP methods and result shapes, so they are not interchangeable despite the shared
     * name.
     */
    @GET("/tokens/info")
    @Headers("Content-Type: application/json")
    suspend fun getSecurityKeyInfo(
        @Header("Authorization") authHeader: String,
    ): SecurityKeyInfoResponse

    //region fun sendActivityLog(authHeader: String,body: SendActivityLogRequest)

    @Headers("Content-Type: application/json")
    @POST("/tokens/logs")
    suspend fun sendActivityLog(
        @Header("Authorization") authHeader: String,
        @Body body: SendActivityLogRequest
    )

    //endregion


    //region fun panelCredential(header: String , body: AutoEnrollmentRequestModel)

    @Headers("Content-Type: application/json")
    @POST("tokens/panelCredential/")
    fun panelCredential(
        @Header("Authorization") header: String,
        @Body body: AutoEnrollmentRequestModel
    ): Observable<Unit>

    //endregion


    //region fun setBluetoothProximity(header: String,body: SetBluetoothProximityRequest)

    @Headers("Content-Type: application/json")
    @PUT("tokens/tokenPolicy/proximity")
    suspend fun setBluetoothProximity(
        @Header("Authorization") header: String,
        @Body body: SetBluetoothProximityRequest
    )

    //endregion


    //region fun keyAgreement(authHeader: String)

    @Headers("Content-Type: application/json")
    @PUT("/tokens/key-agreement")
    suspend fun keyAgreement(
        @Header("Authorization") authHeader: String,
        @Body body: KeyAgreementRequest
    ): KeyAgreementResponse

    //endregion


    //region fun sign(credentialId: String ,authHeader: String , body: JsonObject)

    @Headers("Content-Type: application/json")
    @POST("/tokens/credentials/{credentialId}/sign")
    fun sign(
        @Path("credentialId") credentialId: String,
        @Header("Authorization") authHeader: String,
        @Body body: JsonObject
    ): Observable<SignDataResponse>
    //endregion


    //region fun syncCryptoCounter(authHeader: String)

    @Headers("Content-Type: application/json")
    @PUT("/tokens/crypto-counter")
    suspend fun syncCryptoCounter(
        @Header("Authorization") authHeader: String,
        @Body body: CryptoCounterRequest
    ): CryptoCounterResponse

    //endregion

    //region fun upgradePlanWithPayment(authorization: String)

    @Headers("Content-Type: application/json")
    @PUT("/tokens/upgradePlan")
    suspend fun upgradePlanWithPayment(
        @Header("Authorization") authorization: String,
        @Body request: UpgradePlanRequest
    ): UpgradePlanResponse

    //endregion


    //region fun upgradePlanWithoutPayment()

    @Headers("Content-Type: application/json")
    @PUT("/tokens/upgrade")
    suspend fun upgradePlanWithoutPayment(
        @Header("Authorization") authorization: String,
        @Body request: UpgradePlanRequest
    ): UpgradePlanResponse

    //endregion

    //region fun upgradePlan()

    @Headers("Content-Type: application/json")
    @PUT("/tokens/upgrade")
    fun upgradePlan(
        @Header("Authorization") authorization: String
    ): Observable<UpgradeResponseModel>

    //endregion

    //region fun updateNotifyId(authorization: String)

    @Headers("Content-Type: application/json")
    @PUT("/tokens/notifyService")
    fun updateNotifyId(
        @Header("Authorization") authorization: String,
        @Body body: JsonObject
    ): Observable<UpdateNotifyIdResponseModel>

    //endregion

    //region fun updateSecurityKeySettings(authorization: String)

    @Headers("Content-Type: application/json")
    @PUT("/tokens/tokenPolicy")
    suspend fun updateSecurityKeySettings(
        @Header("Authorization") authorization: String,
        @Body request: UpdateSecurityKeySettingsRequest
    ): GeneralResponse

    //endregion


    //region fun validateToken(authHeader: String)

    @GET("/auth/tokens/validate")
    suspend fun validateToken(@Header("Authorization") authHeader: String): ValidationResponseModel

    //endregion


    //region fun activateSecurityKey(authHeader: String)

    @Headers("Content-Type: application/json")
    @POST("/auth/tokens/activate")
    suspend fun activateSecurityKey(
        @Header("Authorization") authHeader: String,
        @Body request: SecurityKeyActivationRequest
    ): ActivationModel

    //endregion

    //region fun transferCredential(authHeader: String)

    @Headers("Content-Type: application/json")
    @PUT("/tokens/convertCredential")
    suspend fun transferCredential(
        @Header("Authorization") authHeader: String,
        @Body body: TransferCredentialRequest
    )
    //endregion

}
