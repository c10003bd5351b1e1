/*
 * Holds a latitude and longitude pair as doubles, compared by value.
 */
package com.melrario.authenticator.domain

data class UserLocation(val lat: Double, val lng: Double)
