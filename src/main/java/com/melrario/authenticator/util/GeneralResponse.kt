/*
 * Holds a response message with an optional title; the message is non-null.
 */
package com.melrario.authenticator.util

data class GeneralResponse(
    val title: String?,
    val message: String
)
