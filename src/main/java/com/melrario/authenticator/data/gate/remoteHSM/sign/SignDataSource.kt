/*
 * Declares the contract for signing a digest with a given credential and token, along with a
 * counter, an optional location and a silent flag, returning an Observable of Resource-wrapped
 * results.
 */
package com.melrario.authenticator.data.gate.remoteHSM.sign

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.UserLocation
import com.melrario.authenticator.domain.gate.remoteHsm.sign.SignDataModel

import io.reactivex.rxjava3.core.Observable

interface SignDataSource {
    fun signData(
        token: String,
        credentialId : String,
        digest : String,
        cryptoCounter : Int,
        userLocation: UserLocation?,
        isSilent : Boolean
    ): Observable<Resource<SignDataModel>>
}
