/*
 * Declares the key-creation call, returning an Observable of Resource-wrapped CreateKeyModel.
 */
package com.melrario.authenticator.data.gate.remoteHSM.createkey

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.UserLocation
import com.melrario.authenticator.domain.gate.remoteHsm.createkey.CreateKeyModel
import io.reactivex.rxjava3.core.Observable

interface CreateKeyDataSource {

    /**
     * Only token, rpId, userId and serverId are non-null; rpName, rpIcon, userName,
     * userDisplayName, userIcon and userLocation may all be null.
     */
    fun createKey(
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
    ): Observable<Resource<CreateKeyModel>>

}
