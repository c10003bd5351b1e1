/*
 * Receives the updates requested by LocationService. From each result it takes the latest fix,
 * posts LocationIsMock or reports the coordinates through the service, and then stops updates.
 */
package com.melrario.authenticator.location

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.melrario.authenticator.app.logger.Logger

class ServiceLocationCallback(private val service: LocationService) : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        Logger.d(6, "LocationService: onLocationResult")
        // A result without a last location is ignored, and in that case updates keep running.
        locationResult.lastLocation?.let {
            if (service.isLocationMock(it)) {
                service._locationState.postValue(LocationResource.LocationIsMock)
            } else {
                service.reportFoundLocation(
                    it.latitude,
                    it.longitude
                )
            }
            service.stopLocationUpdates()
        }
    }
}
