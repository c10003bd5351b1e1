/*
 * Routes acknowledge requests to the injected AcknowledgeDataSource unchanged.
 */
package com.melrario.authenticator.data.gate.fidoHttp.acknowledge

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoRequestModel
import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoResponseModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class AcknowledgeRepository @Inject constructor(
    private val dataSource: AcknowledgeDataSource,
) {
    /**
     * Keeps authorization nullable to match the data source, so a null passes straight through
     * rather than being rejected here.
     */
    fun ack(authorization: String?, body: HttpFidoRequestModel):
            Observable<Resource<HttpFidoResponseModel>> {
        return dataSource.ack(authorization, body)
    }
}
