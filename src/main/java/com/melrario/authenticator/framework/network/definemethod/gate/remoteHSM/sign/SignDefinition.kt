/*
 * Sends a remote signing request for a digest and turns the reply into a Resource stream. signData
 * checks connectivity first, builds the JSON body through createCredentialRequestBody and
 * createUserLocationJson, calls SKMService.sign, and maps the reply with SignMapper. Network and
 * mapping failures arrive as Resource.error items instead of ending the stream with an error, and
 * the work is subscribed on the IO scheduler with applyLoading composed on.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.remoteHSM.sign

import com.google.gson.JsonObject
import com.melrario.authenticator.app.help.applyLoading
import com.melrario.authenticator.data.gate.remoteHSM.sign.SignDataSource
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.UserLocation
import com.melrario.authenticator.domain.gate.remoteHsm.sign.SignDataModel
import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.framework.network.mapper.SignMapper
import com.telvilio.network.monitoring.NetworkStateHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class SignDefinition @Inject constructor(
    private val service: SKMService,
    private val mapper: SignMapper
) : SignDataSource {
    override fun signData(
        token: String,
        credentialId: String,
        digest: String,
        cryptoCounter: Int,
        userLocation: UserLocation?,
        isSilent: Boolean
    ): Observable<Resource<SignDataModel>> {
        // When offline, a single error Resource is emitted and the service is never called.
        return if (!NetworkStateHolder.isConnected()) {
            Observable.just(Resource.error(Exception("Internet connection is unavailable.")))
        } else service.sign(
            credentialId,
            token,
            createCredentialRequestBody(
                digest,
                cryptoCounter,
                userLocation,
                isSilent
            )
        )
            .doOnNext { }
            .map { response ->
                mapper.transformToModel(response)?.let {
                    // A null mapping result makes error() throw IllegalStateException, which
                    // onErrorReturn below turns into Resource.error.
                    Resource.success(it)
                } ?: error("Service response is invalid.")
            }
            .onErrorReturn {
                Resource.error(it)
            }
            .subscribeOn(Schedulers.io())
            .compose(applyLoading())
    }

    /**
     * Produces {"digest":{"sha256":digest},"cryptoCounter":n,"location":...,"silent":b}; the
     * location entry holds JSON null when no location is given.
     */
    private fun createCredentialRequestBody(
        digest: String,
        cryptoCounter: Int,
        userLocation: UserLocation?,
        isSilent: Boolean
    ): JsonObject {
        val digestObject = JsonObject()
        val requestBody = JsonObject()
        digestObject.addProperty("sha256", digest)
        requestBody.add("digest", digestObject)
        requestBody.addProperty("cryptoCounter", cryptoCounter)
        requestBody.add("location", createUserLocationJson(userLocation))
        requestBody.addProperty("silent", isSilent)
        return requestBody
    }

    /**
     * Returns null for a null location, otherwise an object with lat and lng.
     */
    private fun createUserLocationJson(userLocation: UserLocation?): JsonObject? {
        var userLocationJson: JsonObject? = null
        userLocation?.let {
            userLocationJson = JsonObject()
            userLocationJson!!.addProperty("lat", userLocation.lat)
            userLocationJson!!.addProperty("lng", userLocation.lng)
        }
        return userLocationJson
    }
}
