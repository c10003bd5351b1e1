/*
 * Declares the auto-enrollment call: an authorization string plus an AutoEnrollmentRequestModel go
 * in, and an Observable of Resource<Unit> comes back, so no response body is returned.
 */
package com.melrario.authenticator.data.gate.autoEnrollment

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.autoEnrollment.AutoEnrollmentRequestModel
import io.reactivex.rxjava3.core.Observable

interface AutoEnrollmentDataSource {
    fun panelCredential(
        authorization: String,
        body: AutoEnrollmentRequestModel
    ): Observable<Resource<Unit>>
}
