/*
 * States that LocationService posts to its LiveData: searching, permission missing, settings off
 * with a resolution request, coordinates found, or a mock location detected.
 */
package com.melrario.authenticator.location

import androidx.activity.result.IntentSenderRequest

sealed class LocationResource {
    object FindingLocation : LocationResource()

    object PermissionNeeded : LocationResource()

    data class LocationIsOff(val request: IntentSenderRequest) : LocationResource()

    data class LocationFound(val lat: Double, val lng: Double) : LocationResource()

    object LocationIsMock : LocationResource()
}
