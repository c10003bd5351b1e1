/*
 * Immutable wrapper around one nullable string field.
 */
package com.melrario.authenticator.model.api

data class  SSOVerificationResponse(
    val SSO_USER_LOGIN_AUTHORIZATION: String?
)
