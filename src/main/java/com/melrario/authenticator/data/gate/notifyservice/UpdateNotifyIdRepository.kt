/*
 * Passes notify-ID updates to the injected UpdateNotifyIdDataSource unchanged.
 */
package com.melrario.authenticator.data.gate.notifyservice

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.notifyservice.UpdateNotifyIdResponseModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class UpdateNotifyIdRepository @Inject constructor(
    private val dataSource: UpdateNotifyIdDataSource,
) {
    fun updateNotifyId(authorization: String, notifyId: String):
            Observable<Resource<UpdateNotifyIdResponseModel>> {
        // Both arguments are Strings passed by position, so swapping authorization and notifyId
        // would compile yet send the wrong values.
        return dataSource.updateNotifyId(authorization, notifyId)
    }
}
