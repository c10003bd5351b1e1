/*
 * Forwards sign requests unchanged to the injected SignDataSource, passing every argument in the
 * same order, including a null userLocation. It adds no logic, so errors, threading and emission
 * timing are all those of the data source.
 */
package com.melrario.authenticator.data.gate.remoteHSM.sign

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.UserLocation
import com.melrario.authenticator.domain.gate.remoteHsm.sign.SignDataModel

import io.reactivex.rxjava3.core.Observable

import javax.inject.Inject

class SignRepository @Inject constructor(
    private val dataSource: SignDataSource
) {
    fun signData(
        token: String,
        credentialId : String,
        digest : String,
        cryptoCounter : Int,
        userLocation: UserLocation?,
        isSilent: Boolean
    ): Observable<Resource<SignDataModel>> {
        return dataSource.signData(
            token,
            credentialId,
            digest,
            cryptoCounter,
            userLocation,
            isSilent
        )
    }
}
