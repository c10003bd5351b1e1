/*
 * Forwards key-creation requests to the injected CreateKeyDataSource, supplying null defaults for
 * the optional rp and user fields.
 */
package com.melrario.authenticator.data.gate.remoteHSM.createkey

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.UserLocation
import com.melrario.authenticator.domain.gate.remoteHsm.createkey.CreateKeyModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class CreateKeyRepository @Inject constructor(
    private val dataSource: CreateKeyDataSource,
) {

    /**
     * Defaulted parameters sit between required ones, so callers that leave them out must pass
     * userId and serverId by name; userLocation has no default and must be given, even as null.
     */
    fun createKey(
        token: String,
        rpId: String,
        rpName: String? = null,
        rpIcon: String? = null,
        userId: String,
        userName: String? = null,
        userDisplayName: String? = null,
        userIcon: String? = null,
        serverId: String,
        userLocation: UserLocation?
    ): Observable<Resource<CreateKeyModel>> {
        // Passes all ten values in the interface's order.
        return dataSource.createKey(
            token,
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
    }

}
