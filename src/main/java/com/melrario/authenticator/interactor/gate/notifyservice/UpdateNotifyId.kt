/*
 * Use case that passes an authorization string and a notifyId straight to
 * UpdateNotifyIdRepository. It returns that repository's Observable of Resource as is, with no
 * mapping or added error handling.
 */
package com.melrario.authenticator.interactor.gate.notifyservice

import com.melrario.authenticator.data.gate.notifyservice.UpdateNotifyIdRepository
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.notifyservice.UpdateNotifyIdResponseModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class UpdateNotifyId @Inject constructor(private val repository: UpdateNotifyIdRepository) {
    operator fun invoke(
        authorization: String,
        notifyId: String
    ): Observable<Resource<UpdateNotifyIdResponseModel>> {
        return repository.updateNotifyId(authorization, notifyId)
    }
}
