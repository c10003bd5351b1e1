/*
 * Hands auto-enrollment requests to whichever AutoEnrollmentDataSource the injector supplies,
 * adding no logic of its own.
 */
package com.melrario.authenticator.data.gate.autoEnrollment

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.autoEnrollment.AutoEnrollmentRequestModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class AutoEnrollmentRepository @Inject constructor(
    private val dataSource: AutoEnrollmentDataSource
) {
    fun panelCredential(
        authorization: String,
        body: AutoEnrollmentRequestModel
    ): Observable<Resource<Unit>> {
        // Returns the source's Observable unchanged, so threading and error handling are decided
        // there.
        return dataSource.panelCredential(authorization, body)
    }
}
