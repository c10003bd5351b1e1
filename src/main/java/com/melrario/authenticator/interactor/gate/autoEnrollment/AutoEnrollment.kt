/*
 * Injectable use case: invoke forwards the path and body to
 * AutoEnrollmentRepository.panelCredential and returns its Observable unchanged. The Resource
 * carries Unit, so callers learn the outcome but receive no payload.
 */
package com.melrario.authenticator.interactor.gate.autoEnrollment

import com.melrario.authenticator.data.gate.autoEnrollment.AutoEnrollmentRepository
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.autoEnrollment.AutoEnrollmentRequestModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class AutoEnrollment @Inject constructor(private val repository: AutoEnrollmentRepository) {

    operator fun invoke(path: String, body: AutoEnrollmentRequestModel):
            Observable<Resource<Unit>> = repository.panelCredential(path, body)

}
