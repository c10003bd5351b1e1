/*
 * Reports a found location as latitude and longitude, or that none was found.
 */
package com.melrario.authenticator.fido.consent

interface UserLocationListener {
    fun onUserLocationFound(lat: Double, lng: Double)
    fun onUserLocationNotFound()
}
