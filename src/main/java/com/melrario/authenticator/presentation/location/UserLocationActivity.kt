/*
 * Runs a one-screen location check for a pending request and reports the outcome through
 * UserPresenceViewModel as either coordinates or a denial. In onStart it binds to LocationService
 * and observes its locationState, and onStateChanged turns each LocationResource into an action: a
 * permission request, a prompt to turn location on, a progress animation, or a final outcome. The
 * final outcome plays a success or failure animation, and after one second it either sends the
 * coordinates or just finishes. A LocationStateReceiver keeps the on/off indicator current. The
 * denyRequestOnDestroy flag makes sure that closing the screen without an outcome still reports a
 * denial.
 */
package com.melrario.authenticator.presentation.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.melrario.authenticator.R
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.broadcast.BroadcastType
import com.melrario.authenticator.databinding.ActivityUserLocationBinding
import com.melrario.authenticator.extension.permissionsResult
import com.melrario.authenticator.fido.ProcedureCancellationType
import com.melrario.authenticator.location.LocationResource
import com.melrario.authenticator.location.LocationService
import com.melrario.authenticator.location.LocationStateCallbacks
import com.melrario.authenticator.location.LocationStateReceiver
import com.melrario.authenticator.model.UserIssue
import com.melrario.authenticator.notification.NotificationWrapper
import com.melrario.authenticator.presentation.base.UserPresenceActivity
import com.melrario.authenticator.presentation.base.UserPresenceViewModel
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UserLocationActivity: UserPresenceActivity(), LocationStateCallbacks {
    private val binding: ActivityUserLocationBinding by lazy {
        ActivityUserLocationBinding.inflate(layoutInflater)
    }


    /**
     * Created in onCreate and unregistered in onDestroy; the nullable type lets onDestroy skip
     * unregistering when the receiver was never created.
     */
    private var locationStateReceiver: LocationStateReceiver? = null
    /**
     * True only between onServiceConnected and onStop or onServiceDisconnected; callbacks check it
     * before touching locationService, which is lateinit and throws if read before the first
     * connection.
     */
    private var serviceBound = false

    // When only coarse location is granted, fine location is requested once more
    private var upgradeLocationCounter = 0

    /**
     * If fine location is granted, requirements are checked again. If only coarse is granted, the
     * first time raises the counter from 0 to 1 and asks again; a second coarse-only answer is
     * treated as denied. For example: coarse, then coarse again, ends in onPermissionDenied. If
     * nothing is granted, it goes straight to onPermissionDenied.
     */
    private val locationPermissionResult =
        permissionsResult { permissions ->
            if (permissions.getOrDefault(ACCESS_FINE_LOCATION, false)) {
                if (serviceBound)
                    locationService.checkRequirements()
            } else if (permissions.getOrDefault(ACCESS_COARSE_LOCATION, false)) {
                if (upgradeLocationCounter == 0) {
                    upgradeLocationCounter++
                    requestLocationPermission()
                } else {
                    onPermissionDenied()
                }
            } else {
                onPermissionDenied()
            }
        }

    private lateinit var locationService: LocationService

    /**
     * The cast to LocalBinder only works for an in-process binding to LocationService.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as LocationService.LocalBinder
            locationService = binder.getService()
            serviceBound = true

            locationService.locationState.observe(this@UserLocationActivity) {
                onStateChanged(it)
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            serviceBound = false
        }
    }

    /**
     * On RESULT_OK with the service bound, requirements are checked again. A refusal, or a result
     * that arrives while the service is unbound, sends a denial and closes the screen.
     */
    private val turnOnLocationResult =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == RESULT_OK && serviceBound) {
                locationService.checkRequirements()
            } else {
                deny()
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // If the extra is missing, this falls back to ID 0 and cancel is still called.
        val notificationId = intent.getIntExtra("EXTRA_NOTIFICATION_ID", 0)
        NotificationWrapper.cancel(applicationContext, notificationId)

        // Must run before approve or deny; they reach the view model through a safe call, so a
        // missing view model would silently skip sending.
        setUserPresenceViewModel(ViewModelProvider(this)[UserPresenceViewModel::class.java])

        // Draws the initial indicator, since the receiver only reports later changes.
        updateUiStates()

        registerLocationStateReceiver()
    }

    override fun setupActionBar() {

    }

    override fun setupViews() {
        binding.btnCancel.setOnClickListener {
            deny()
        }
    }

    override fun initializeActivity(savedStateInstance: Bundle?) {

    }

    override fun onBluetoothLeServiceConnected() {

    }

    override fun onBluetoothLeServiceDisconnected() {

    }

    override fun extractIntentParams(intent: Intent?) {

    }

    /**
     * All arguments are ignored; the failure outcome clears denyRequestOnDestroy and later
     * finishes without sending any result.
     */
    override fun finishUserPresence(
        timeout: Boolean,
        userIssue: UserIssue?,
        procedureCancellationType: ProcedureCancellationType?
    ) {
        onOperationFinished(false)
    }

    override fun finishAuthenticatorReset() {

    }

    override fun finishUserVerification(timeout: Boolean, userIssue: UserIssue?) {

    }

    /**
     * A mock location counts as a failure. Only LocationFound supplies the coordinates that the
     * success path later unwraps with !!.
     */
    internal fun onStateChanged(state: LocationResource) {
        Logger.d(0, "onStateChanged: $state")
        when (state) {
            is LocationResource.PermissionNeeded -> {
                requestLocationPermission()
            }
            is LocationResource.LocationIsOff -> {
                turnOnLocationResult.launch(state.request)
            }
            is LocationResource.LocationIsMock -> {
                onOperationFinished(false)
            }
            is LocationResource.FindingLocation -> {
                // A negative speed plays the Lottie animation backwards.
                binding.progressBar.speed = -1.25f
                binding.progressBar.playAnimation()
            }
            is LocationResource.LocationFound -> {
                onOperationFinished(true, lat = state.lat, lng = state.lng)
            }
        }
    }

    /**
     * Reads the providers fresh on every call, so it can be called for every state change.
     */
    private fun updateUiStates() {
        val isEnabled = isLocationEnabled()
        binding.imgLocationIcon.setColorFilter(
            ContextCompat.getColor(
                applicationContext,
                if (isEnabled) R.color.blue else R.color.grey
            )
        )
        binding.imgLocationState.setImageResource(
            if (isEnabled) R.drawable.ic_checked_circle else R.drawable.ic_cancel_circle
        )
        binding.txtLocationState.text = getString(
            if (isEnabled) R.string.this_smartphone_location_is_on
            else R.string.this_smartphone_location_is_off
        )
    }

    /**
     * EXTRA_BUNDLE is required; the !! throws if the launching intent lacks it. The source action
     * may be null.
     */
    internal fun approve(lat: Double, lng: Double) {
        val bundle = intent.getBundleExtra("EXTRA_BUNDLE")!!
        Logger.d(0, "approve: approved user location.")
        getUserPresenceViewModel()?.sendUserLocationResult(
            applicationContext,
            bundle.getString("EXTRA_SOURCE_ACTION"),
            true,
            lat,
            lng
        )
        // Cleared before finish so that onDestroy does not send a second result as a denial.
        denyRequestOnDestroy = false
        finish()
    }

    private fun deny() {
        val bundle = intent.getBundleExtra("EXTRA_BUNDLE")!!
        Logger.d(0, "deny: denied user location.")
        getUserPresenceViewModel()?.sendUserLocationResult(
            applicationContext,
            bundle.getString("EXTRA_SOURCE_ACTION"),
            false,
            null,
            null
        )
        denyRequestOnDestroy = false
        finish()
    }


    /**
     * The flag is cleared first, so no denial is sent even if the screen closes during the delay.
     * A repeatCount of 0 plays each outcome animation once.
     */
    private fun onOperationFinished(success: Boolean, lat: Double? = null, lng: Double? = null) {
        denyRequestOnDestroy = false
        binding.imgLocationIcon.visibility = View.GONE
        binding.finishStatus.visibility = View.VISIBLE
        binding.progressBar.cancelAnimation()
        binding.progressBar.repeatCount = 0
        binding.progressBar.speed = 1.25f
        if (success) {
            binding.finishStatus.setAnimation("success_lottie.json")
            binding.progressBar.setAnimation("green_circle_lottie.json")
        } else {
            binding.finishStatus.setAnimation("failed_lottie.json")
            binding.progressBar.setAnimation("red_circle_lottie.json")
        }
        binding.finishStatus.playAnimation()
        binding.progressBar.playAnimation()

        // lifecycleScope cancels this coroutine if the activity is destroyed within the 1000 ms,
        // in which case neither approve nor finish runs.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(1000)
            if (success) {
                approve(lat!!, lng!!)
            } else {
                finish()
            }
        }
    }

    private fun requestLocationPermission() {
        locationPermissionResult.launch(arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION))
    }

    private fun onPermissionDenied() {
        // The rationale flag is true when the user has refused before but can still be asked, and
        // then the request is denied at once. Otherwise, as after a permanent refusal, the user is
        // pointed to the app settings.
        if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
            deny()
            return
        }
        showDialog(
            getString(R.string.title_permission_required),
            getString(R.string.find_location_permission_rationale),
            true,
            getString(R.string.open_app_settings),
            getString(R.string.cancel),
            object : FragmentAlertDialog.DialogListener {
                override fun onPositiveButtonClicked() {
                    // Opens this app's details page in system settings; nothing waits for the user
                    // to return from there.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri: Uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }

                override fun onNegativeButtonClicked() {
                    deny()
                }

            })
    }

    /**
     * Lazy, so the system service is looked up on the first call to isLocationEnabled.
     */
    private val locationManager by lazy {
        getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    /**
     * Location counts as on if either GPS or network location is enabled.
     */
    private fun isLocationEnabled(): Boolean {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Passing this as the callbacks routes changes to onLocationTurnedOn and onLocationTurnedOff.
     */
    private fun registerLocationStateReceiver() {
        locationStateReceiver = LocationStateReceiver(
            applicationContext,
            BroadcastType.GLOBAL,
            this
        )
        locationStateReceiver?.registerReceiver()
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE creates the service if it is not running; each onStart binds once,
        // matching the unbind in onStop.
        Intent(this, LocationService::class.java).also { intent ->
            bindService(intent, connection, BIND_AUTO_CREATE)
        }
    }

    override fun onStop() {
        super.onStop()
        unbindService(connection)
        // Reset by hand because onServiceDisconnected is not called for an ordinary unbind.
        serviceBound = false
    }


    /**
     * Stays true until a result is sent or an outcome is shown. Closing the activity any other way
     * reports a denial, except for a configuration change, after which the request is shown again.
     */
    private var denyRequestOnDestroy = true
    override fun onDestroy() {
        super.onDestroy()
        Logger.d(0, "onDestroy: location activity destroyed. denyRequestOnDestroy: $denyRequestOnDestroy")
        locationStateReceiver?.unregisterReceiver()
        // A configuration change recreates the activity, so the request carries on instead of
        // being denied.
        if (denyRequestOnDestroy && !isChangingConfigurations) {
            deny()
        }
        val intent = Intent(this, LocationService::class.java)
        // Stops the service in case it was also started, not only bound.
        stopService(intent)
    }

    /**
     * Only the indicator is refreshed; moving the flow forward is left to the service's state
     * updates.
     */
    override fun onLocationTurnedOn() {
        Logger.d(6, "onLocationTurnedOn: ")
        updateUiStates()
    }

    override fun onLocationTurnedOff() {
        Logger.d(6, "onLocationTurnedOff: ")
        updateUiStates()
    }

}
