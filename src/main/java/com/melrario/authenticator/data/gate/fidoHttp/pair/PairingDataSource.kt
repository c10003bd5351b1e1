/*
 * Declares the pairing call: an authorization string and a PairingRequestBodyModel go in, and an
 * Observable of Resource-wrapped PairingResponseModel comes out.
 */
package com.melrario.authenticator.data.gate.fidoHttp.pair

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingRequestBodyModel
import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingResponseModel
import io.reactivex.rxjava3.core.Observable

interface PairingDataSource {
    /**
     * Authorization is required here, unlike ack.
     */
    fun pair(
        authorization: String,
        body: PairingRequestBodyModel
    ): Observable<Resource<PairingResponseModel>>
}
