/*
 * Callback contract for auto-enrollment, with hooks for failure, a success with no data, and a
 * network-connection case.
 */
package com.melrario.authenticator.httpFido.autoEnrollment

interface AutoEnrollmentCallBack {
    fun onFailed()
    fun onSuccess()
    fun onNetworkConnection()
}
