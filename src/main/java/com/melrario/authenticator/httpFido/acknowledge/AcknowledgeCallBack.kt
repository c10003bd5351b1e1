/*
 * Callback contract for an acknowledge call, with separate hooks for failure, a successful
 * response model, and a network-connection case.
 */
package com.melrario.authenticator.httpFido.acknowledge

import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoResponseModel

interface AcknowledgeCallBack {
    fun onFailed()
    fun onSuccess(data: HttpFidoResponseModel)
    fun onNetworkConnection()
}
