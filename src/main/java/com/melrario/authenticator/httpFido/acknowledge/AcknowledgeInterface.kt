/*
 * Contract for sending an acknowledge request with an authorization string and a body; the result
 * arrives through AcknowledgeCallBack rather than a return value.
 */
package com.melrario.authenticator.httpFido.acknowledge

import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoRequestModel

interface AcknowledgeInterface {
    fun ack(authorization: String, body: HttpFidoRequestModel, callBack: AcknowledgeCallBack)
}
