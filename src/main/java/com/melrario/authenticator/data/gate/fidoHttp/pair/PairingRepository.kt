/*
 * Delegates pairing to the injected PairingDataSource, adding no logic.
 */
package com.melrario.authenticator.data.gate.fidoHttp.pair

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingRequestBodyModel
import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingResponseModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class PairingRepository @Inject constructor(
    private val dataSource: PairingDataSource
) {
    fun pair(authorization: String, body: PairingRequestBodyModel):
            Observable<Resource<PairingResponseModel>> {
        // Both arguments are passed as received and the source's Observable is returned unchanged,
        // so any error handling lives in the data source.
        return dataSource.pair(authorization, body)
    }
}
