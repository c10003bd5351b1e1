/*
 * Receives the outcome of a notify id update: success with optional data, error, or no network.
 */
package com.melrario.authenticator.notifyService

import com.melrario.authenticator.domain.gate.notifyservice.UpdateNotifyIdResponseModel

interface UpdateNotifyIdCallBack {
    fun onSuccess(data: UpdateNotifyIdResponseModel?)
    fun onError()
    fun onNetworkConnection()
}
