/*
 * Immutable set of a location-required flag, an integer action, and title and message text.
 */
package com.melrario.authenticator.model.api

data class PolicyResponse(
    val isLocationRequired: Boolean,
    val action:Int,
    val title:String,
    val message:String
)
