/*
 * Declares the acknowledge call, which sends an HttpFidoRequestModel and returns a
 * Resource-wrapped HttpFidoResponseModel.
 */
package com.melrario.authenticator.data.gate.fidoHttp.acknowledge

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoRequestModel
import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoResponseModel
import io.reactivex.rxjava3.core.Observable

interface AcknowledgeDataSource {
    /**
     * Authorization is nullable here, so implementations have to handle a missing value.
     */
    fun ack(
        authorization: String?,
        body: HttpFidoRequestModel
    ): Observable<Resource<HttpFidoResponseModel>>
}
