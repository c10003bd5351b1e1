/*
 * Immutable data class wrapping a single non-null messageResponse string.
 */
package com.melrario.authenticator.domain.gate.autoEnrollment

data class AutoEnrollmentRequestModel (
	val messageResponse: String
)
