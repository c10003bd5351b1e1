/*
 * Contract for the panelCredential call, which takes a header string and an
 * AutoEnrollmentRequestModel; results are reported only through AutoEnrollmentCallBack.
 */
package com.melrario.authenticator.httpFido.autoEnrollment

import com.melrario.authenticator.domain.gate.autoEnrollment.AutoEnrollmentRequestModel

interface AutoEnrollmentInterface {
    fun panelCredential(
        header: String,
        body: AutoEnrollmentRequestModel,
        callBack: AutoEnrollmentCallBack
    )
}
