/*
 * Declares the Retrofit calls to the IDMP host: listing and removing paired apps, and pairing or
 * acknowledging through the smartphones endpoint. The older calls return RxJava Observables
 * through the Rx call adapter, while logoutPairedPc and pairPc are suspend functions that return
 * the parsed body directly or throw. Every call takes the Authorization header from its caller.
 */
package com.melrario.authenticator.framework.network

import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoRequestModel
import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoResponseModel
import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingRequestBodyModel
import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingResponseModel
import com.melrario.authenticator.model.api.AllPairedPcResponseModel
import com.melrario.authenticator.model.api.LogoutPairedPcResponse
import com.melrario.authenticator.model.api.PairPcRequest
import com.melrario.authenticator.model.api.PairPcResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface IDMPService {
    /**
     * The leading slash replaces the base URL's path, which is only the root here; skip is sent as
     * a query parameter.
     */
    @GET("/v2/apps")
    @Headers("Content-Type: application/json")
    fun getAllPairedPc(
        @Header("Authorization") authHeader: String,
        @Query("skip") skip: Int,
    ): Observable<AllPairedPcResponseModel>

    /**
     * The trailing slash is kept, so this PUT targets v2/smartphones/ while pair targets
     * v2/smartphones; a null authorization leaves the header out.
     */
    @Headers("Content-Type: application/json")
    @PUT("v2/smartphones/")
    fun httpFidoAcknowledge(
        @Header("Authorization") authorization: String?,
        @Body httpFidoRequestModel: HttpFidoRequestModel
    ): Observable<HttpFidoResponseModel>

    /**
     * Same endpoint and method as pairPc, but with different request and response models and an
     * Observable result.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/smartphones")
    fun pair(
        @Header("Authorization") authHeader: String,
        @Body pairingRequest: PairingRequestBodyModel
    ): Observable<PairingResponseModel>

    /**
     * appId fills the {appId} segment and is URL-encoded by Retrofit.
     */
    @DELETE("/v2/apps/{appId}")
    @Headers("Content-Type: application/json")
    suspend fun logoutPairedPc(
        @Header("Authorization") authHeader: String,
        @Path("appId") appId: String,
    ): LogoutPairedPcResponse

    @Headers("Content-Type: application/json")
    @POST("v2/smartphones")
    suspend fun pairPc(
        @Header("Authorization") authHeader: String,
        @Body request: PairPcRequest
    ): PairPcResponse
    }
