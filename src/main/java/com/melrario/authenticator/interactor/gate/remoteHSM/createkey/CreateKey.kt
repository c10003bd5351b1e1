/*
 * Use case that asks CreateKeyRepository to create a key for a relying party and a user on a given
 * server. It returns that repository's Observable of Resource<CreateKeyModel> unchanged.
 */
package com.melrario.authenticator.interactor.gate.remoteHSM.createkey

import com.melrario.authenticator.data.gate.remoteHSM.createkey.CreateKeyRepository
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.UserLocation
import com.melrario.authenticator.domain.gate.remoteHsm.createkey.CreateKeyModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class CreateKey @Inject constructor(private val createKeyRepository: CreateKeyRepository) {
    /**
     * Only token, rpId, userId, serverId and userLocation have no default, and userLocation may
     * still be null. The rp and user name, display name and icon arguments default to null, so
     * callers pass named arguments. All ten values reach the repository in the order declared
     * here.
     */
    operator fun invoke(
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
    ): Observable<Resource<CreateKeyModel>> =
        createKeyRepository.createKey(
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
