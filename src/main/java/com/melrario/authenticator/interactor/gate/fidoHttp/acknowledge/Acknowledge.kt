/*
 * Injectable use case that forwards an authorization value and an HttpFidoRequestModel to
 * AcknowledgeRepository.ack, returning its stream untouched.
 */
package com.melrario.authenticator.interactor.gate.fidoHttp.acknowledge

import com.melrario.authenticator.data.gate.fidoHttp.acknowledge.AcknowledgeRepository
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoRequestModel
import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoResponseModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class Acknowledge @Inject constructor(private val repository: AcknowledgeRepository) {
    /**
     * Unlike AcknowledgeInterface.ack, this accepts a null authorization and hands it to the
     * repository as it is.
     */
    operator fun invoke(authorization: String?, body: HttpFidoRequestModel):
            Observable<Resource<HttpFidoResponseModel>> = repository.ack(authorization, body)
}
