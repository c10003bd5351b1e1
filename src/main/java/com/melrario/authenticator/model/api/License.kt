/*
 * Holds an expiry time as a nullable String, and nothing here parses it.
 */
package com.melrario.authenticator.model.api

data class License(
    val expireTime: String?
)
