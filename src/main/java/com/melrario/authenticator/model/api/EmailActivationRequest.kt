/*
 * Bundles an email and an integer request type, and both name fields default to null.
 */
package com.melrario.authenticator.model.api

data class EmailActivationRequest(
    val email: String,
    val requestType: Int,
    val firstName: String? = null,
    val lastName: String? = null
)
