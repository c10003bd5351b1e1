/*
 * Holds a title and a message, both nullable and neither with a default.
 */
package com.melrario.authenticator.model.api

data class EmailActivationResponse(val title: String?, val message: String?)
