/*
 * Use case that requests a signature over a digest with a given credential through SignRepository.
 * It returns that repository's Observable of Resource<SignDataModel> unchanged.
 */
package com.melrario.authenticator.interactor.gate.remoteHSM.sign

import com.melrario.authenticator.data.gate.remoteHSM.sign.SignRepository
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.UserLocation
import com.melrario.authenticator.domain.gate.remoteHsm.sign.SignDataModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class Sign @Inject constructor(private val signRepository: SignRepository) {
    /**
     * userLocation is nullable, so signing can be requested without a location fix. cryptoCounter
     * and isSilent pass through untouched.
     */
    operator fun invoke(
        token: String,
        credentialId: String,
        digest: String,
        cryptoCounter: Int,
        userLocation: UserLocation?,
        isSilent: Boolean
    ): Observable<Resource<SignDataModel>> =
        signRepository.signData(token, credentialId, digest, cryptoCounter, userLocation, isSilent)
}
