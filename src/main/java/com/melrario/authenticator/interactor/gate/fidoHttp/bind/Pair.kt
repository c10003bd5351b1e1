/*
 * Injectable use case for pairing: it passes the authorization string and PairingRequestBodyModel
 * to PairingRepository.pair and returns the resulting Observable directly.
 */
package com.melrario.authenticator.interactor.gate.fidoHttp.bind

import com.melrario.authenticator.data.gate.fidoHttp.pair.PairingRepository
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingRequestBodyModel
import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingResponseModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class Pair @Inject constructor(private val repository: PairingRepository) {

    operator fun invoke(
        authorization: String,
        body: PairingRequestBodyModel
    ): Observable<Resource<PairingResponseModel>> {
        // The arguments are positional, so their order must match PairingRepository.pair's
        // parameters.
        return repository.pair(authorization, body)
    }
}
