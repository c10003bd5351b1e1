/*
 * Pairs an email address with an integer code in one value.
 */
package com.melrario.authenticator.model

data class Authentication(val email: String, val code: Int)
