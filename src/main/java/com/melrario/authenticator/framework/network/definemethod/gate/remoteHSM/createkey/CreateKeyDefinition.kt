/*
 * Sends a create-key request to the remote service and turns the reply into a stream of Resource
 * values. createKey checks connectivity first. createCredentialRequestBody then groups the flat
 * arguments into RpInfo and UserInfo, and createJsonBodyRequest builds the rpInfo, userInfo and
 * location members with three small JSON builders. The body is posted through
 * SKMService.createKey, and each reply goes through CreateKeyMapper. A null mapping or any stream
 * error is emitted as Resource.error instead of ending the Observable with onError.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.remoteHSM.createkey

import com.google.gson.JsonObject
import com.melrario.authenticator.app.help.applyLoading
import com.melrario.authenticator.data.gate.remoteHSM.createkey.CreateKeyDataSource
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.RpInfo
import com.melrario.authenticator.domain.UserInfo
import com.melrario.authenticator.domain.UserLocation
import com.melrario.authenticator.domain.gate.remoteHsm.createkey.CreateKeyModel
import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.framework.network.mapper.CreateKeyMapper
import com.telvilio.network.monitoring.NetworkStateHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class CreateKeyDefinition @Inject constructor(
    private val service: SKMService,
    private val mapper: CreateKeyMapper
) : CreateKeyDataSource {

    override fun createKey(
        token: String,
        rpId: String,
        rpName: String?,
        rpIcon: String?,
        userId: String,
        userName: String?,
        userDisplayName: String?,
        userIcon: String?,
        serverId: String,
        userLocation: UserLocation?
    ): Observable<Resource<CreateKeyModel>> {
        // This check runs when createKey is called, not at subscription, so a stream built while
        // online and subscribed later still makes the call. The offline result is a single
        // Resource.error emitted without subscribeOn or applyLoading.
        if (!NetworkStateHolder.isConnected()) {
            return Observable.just(Resource.error(Exception("Internet connection is unavailable.")))
        }

        val createKeyRequestBody =
            createCredentialRequestBody(
                rpId,
                rpName,
                rpIcon,
                userId,
                userName,
                userDisplayName,
                userIcon,
                serverId,
                userLocation
            )

        return service.createKey(token, createKeyRequestBody)
            .doOnNext {
            }
            .map {
                val result: CreateKeyModel? = mapper.transformToModel(it)
                // checkNotNull throws IllegalStateException with this message when the mapper
                // returns null. The onErrorReturn below catches that throw and emits it as
                // Resource.error.
                checkNotNull(result) { "Service response is invalid." }
                Resource.success(result)
            }
            .onErrorReturn { Resource.error(it) }
            .subscribeOn(Schedulers.io())
            .compose(applyLoading())
    }

    private fun createCredentialRequestBody(
        rpId: String,
        rpName: String?,
        rpIcon: String?,
        userId: String,
        userName: String?,
        userDisplayName: String?,
        userIcon: String?,
        serverId: String,
        userLocation: UserLocation?
    ): JsonObject {

        // Optional arguments are passed on as null here and are only filtered out when the JSON is
        // built.
        return createJsonBodyRequest(
            RpInfo(rpId, rpName, rpIcon),
            UserInfo(
                userId,
                userName,
                userDisplayName,
                userIcon,
                serverId
            ),
            userLocation
        )
    }

    private fun createJsonBodyRequest(
        rp: RpInfo,
        user: UserInfo,
        userLocation: UserLocation?
    ): JsonObject {
        return JsonObject().also { jsonObject ->
            val rpInfoJson = createRpInfoJson(rp)
            val userInfoJson = createUserInfoJson(user)

            jsonObject.add("rpInfo", rpInfoJson)
            jsonObject.add("userInfo", userInfoJson)
            // When userLocation is null, the location member is still added, with a null value.
            // The optional name and icon fields are left out instead.
            jsonObject.add("location", createUserLocationJson(userLocation))
        }
    }

    private fun createUserInfoJson(user: UserInfo): JsonObject {
        return JsonObject().apply {
            addProperty("id", user.id)
            // Optional fields are written only when non-null. For example, name null and
            // displayName "Ann" give the keys id, displayName and serverId, with no name or icon
            // key.
            user.name?.let { addProperty("name", it) }
            user.displayName?.let { addProperty("displayName", it) }
            user.icon?.let { addProperty("icon", it) }
            addProperty("serverId", user.serverId)
        }
    }

    private fun createRpInfoJson(rp: RpInfo): JsonObject {
        return JsonObject().apply {
            // With id "example.com", name null and icon null, this object becomes
            // {"id":"example.com"}.
            addProperty("id", rp.id)
            rp.name?.let { addProperty("name", it) }
            rp.icon?.let { addProperty("icon", it) }
        }
    }

    private fun createUserLocationJson(userLocation: UserLocation?): JsonObject? {
        return userLocation?.let { data ->
            JsonObject().apply {
                addProperty("lat", data.lat)
                // lat and lng are added as Number properties, so they are serialized as JSON
                // numbers, not strings.
                addProperty("lng", data.lng)
            }
        }
    }
}
