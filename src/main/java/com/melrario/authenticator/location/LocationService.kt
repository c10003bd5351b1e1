/*
 * Bound service that obtains a user location and publishes its progress as LocationResource values
 * through locationState. On creation it checks the fine location permission, then asks the
 * settings client whether the location request can be met. If it can, the last known fix is tried
 * first; a fix that is missing, mocked or older than 120 seconds instead leads to FindingLocation
 * being posted and updates being delivered to ServiceLocationCallback. A found location is written
 * to CacheManager.userLocation before LocationFound is posted. Clients bind through LocalBinder
 * and can call checkRequirements again, for example after granting permission or enabling
 * location.
 */
package com.melrario.authenticator.location

import android.Manifest
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.domain.UserLocation
import com.melrario.authenticator.fido.consent.CacheManager
import com.melrario.authenticator.util.ServerAddressUtil
import com.melrario.authenticator.util.ServerEnvironment
import javax.inject.Inject

class LocationService : Service() {
    /**
     * Set in onCreate before any check runs; isLocationMock reads it, so it must be injected
     * before any location is evaluated.
     */
    @Inject
    lateinit var serverAddressUtil: ServerAddressUtil


    inner class LocalBinder : Binder() {
        // Return this instance of LocationService so clients can call public methods.
        fun getService(): LocationService = this@LocationService
    }

    private val binder = LocalBinder()

    /**
     * Created on first use, which happens only after onCreate has given the service a context.
     */
    private val fusedLocationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(this)
    }

    /**
     * The same request is used for the settings check and for the update request, so the settings
     * client judges exactly the interval and priority that updates will use.
     */
    private val locationRequest: LocationRequest by lazy {
        LocationRequest.create().apply {
            // Interval and fastest interval are both 1000 ms, so fixes arrive about once a second
            // until the first result stops updates.
            interval = 1000
            fastestInterval = 1000
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        }
    }

    /**
     * A single lazy instance, so the object passed to requestLocationUpdates is the same one later
     * passed to removeLocationUpdates, which matches by callback instance.
     */
    private val locationCallback: ServiceLocationCallback by lazy {
        ServiceLocationCallback(this)
    }

    /**
     * Internal so that ServiceLocationCallback can post LocationIsMock. All writes use postValue,
     * which may be called from any thread and delivers on the main thread; values posted before
     * delivery collapse to the latest one.
     */
    internal val _locationState = MutableLiveData<LocationResource>()
    val locationState: LiveData<LocationResource> = _locationState

    override fun onCreate() {
        // Injection runs before super.onCreate and before checkRequirements, because the location
        // checks need serverAddressUtil.
        App.injector.inject(this)
        super.onCreate()
        Logger.d(6, "LocationService: onCreate")
        // The check chain starts as soon as the service is created. A client that binds afterwards
        // still sees the outcome, since LiveData hands its latest value to each new observer.
        checkRequirements()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.d(6, "LocationService: onStartCommand")
        // Starting the service does nothing beyond logging, because all work begins in onCreate;
        // START_NOT_STICKY means the system does not recreate it after killing it.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    /**
     * Public, so bound clients can rerun it. Without the permission it posts PermissionNeeded and
     * returns, and no settings check or location request is made.
     */
    fun checkRequirements() {
        // check permission is granted.
        if (!checkPermission()) {
            _locationState.postValue(LocationResource.PermissionNeeded)
            return
        }

        // check location provider is enabled
        checkSettings()
    }

    private fun checkPermission(): Boolean {
        // Only ACCESS_FINE_LOCATION is checked, so a grant of coarse location alone counts as not
        // granted.
        return checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun checkSettings() {
        Logger.d(6, "LocationService: checkSettings")
        val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        val client: SettingsClient = LocationServices.getSettingsClient(this)
        // The check is asynchronous, and its outcome arrives only through the listeners attached
        // below.
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        task.addOnSuccessListener {
            // The settings satisfy the request, so the cached fix is tried before any updates are
            // started.
            getLastKnownLocation()
        }
        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                _locationState.postValue(
                    LocationResource
                        .LocationIsOff(
                            IntentSenderRequest.Builder(exception.resolution).build()
                        )
                )
            } else {
                // Any other failure is only logged and no state is posted, so observers keep the
                // previous value.
                Logger.e(6, "LocationService: checkSettings failure: ${exception.message}")
            }
        }
    }

    private fun getLastKnownLocation() {
        Logger.d(6, "LocationService: getLastKnownLocation")
        fusedLocationClient
            .lastLocation
            .addOnSuccessListener { location: Location? ->
                if (location != null && !isLocationMock(location) && isLocationFresh(
                        location
                    )
                ) {
                    Logger.d(6, "LocationService: getLastKnownLocation last location is valid")
                    reportFoundLocation(location.latitude, location.longitude)
                } else {
                    requestLocationUpdates()
                }
            }
    }

    private fun requestLocationUpdates() {
        Logger.d(6, "LocationService: requestLocationUpdates")
        // Posted before updates start so observers can show a searching state; the first update
        // replaces it with LocationFound or LocationIsMock.
        _locationState.postValue(LocationResource.FindingLocation)
        // Updates are delivered on the main looper, so ServiceLocationCallback runs on the main
        // thread.
        fusedLocationClient
            .requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
            )

    }

    internal fun reportFoundLocation(lat: Double, lng: Double) {
        // Cached in CacheManager before the state is posted, so an observer reacting to
        // LocationFound can already read CacheManager.userLocation.
        CacheManager.userLocation = UserLocation(lat, lng)
        _locationState.postValue(LocationResource.LocationFound(lat, lng))
    }

    internal fun stopLocationUpdates() {
        // Called both after the first update result and from onDestroy. In onDestroy it may run
        // even when no updates were requested.
        fusedLocationClient
            .removeLocationUpdates(locationCallback)
    }

    internal fun isLocationMock(location: Location): Boolean {
        // Outside the production environment every location counts as real, so mock locations pass
        // there.
        if (serverAddressUtil.getCurrentEnvironment() != ServerEnvironment.PRODUCTION) {
            return false
        }
        // From API level S the isMock property is used; older releases use isFromMockProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return location.isMock
        } else {
            return location.isFromMockProvider
        }
    }

    private fun isLocationFresh(location: Location): Boolean {
        // Both timestamps come from the elapsed realtime clock, which keeps counting during deep
        // sleep and ignores wall clock changes. For example, a fix taken 150,000,000,000 ns ago
        // gives an ageMs of 150,000, which is above 120,000, so the fix is stale.
        val ageNanos = SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos
        // 120s
        val ageMs = ageNanos / 1_000_000
        // An age of exactly 120,000 ms still counts as fresh; only larger ages are rejected.
        if (ageMs > 120_000) {
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(6, "LocationService: onDestroy")
        // Removes any pending updates so Play services stops calling back into the destroyed
        // service.
        stopLocationUpdates()
    }
}
