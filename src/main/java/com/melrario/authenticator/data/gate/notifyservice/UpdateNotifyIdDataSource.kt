/*
 * Declares the call that sends a new notify ID under an authorization string, returning a
 * Resource-wrapped UpdateNotifyIdResponseModel.
 */
package com.melrario.authenticator.data.gate.notifyservice

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.notifyservice.UpdateNotifyIdResponseModel
import io.reactivex.rxjava3.core.Observable

interface UpdateNotifyIdDataSource {
    fun updateNotifyId(
        authorization: String,
        notifyId: String
    ): Observable<Resource<UpdateNotifyIdResponseModel>>
}
