/*
 * Runs one Bluetooth proximity check for a consent request. Between onStart and onStop it binds
 * UserProximityService, observes its ProximityState and turns each missing requirement into a
 * permission request or a settings screen, after which the service checks again. SCAN_FINISHED
 * brings the outcome: onOperationFinished sends the single answer through sendUserProximityResult,
 * plays a success or failure animation and closes after a second. denyRequestOnDestroy makes sure
 * a denial goes out if the screen closes first. Once viewModel.unsuccessfulProximityCount reaches
 * three on a personal key, the user is offered to turn proximity off for that key.
 */
package com.melrario.authenticator.presentation.bluetoothProximity

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_ADVERTISE
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melrario.authenticator.R
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.bluetoothle.peripheral.BluetoothUtils
import com.melrario.authenticator.databinding.ActivityBluetoothProximityBinding
import com.melrario.authenticator.extension.activityResult
import com.melrario.authenticator.extension.permissionsResult
import com.melrario.authenticator.fido.ProcedureCancellationType
import com.melrario.authenticator.fido.consent.UserProximityService
import com.melrario.authenticator.fido.consent.UserProximityService.ProximityResult
import com.melrario.authenticator.fido.consent.UserProximityService.ProximityState
import com.melrario.authenticator.model.UserIssue
import com.melrario.authenticator.notification.NotificationWrapper
import com.melrario.authenticator.presentation.base.UserPresenceActivity
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog
import com.melrario.authenticator.util.Resource
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Answers a proximity request: UserProximityService scans for the paired PC's Bluetooth info, and
 * a match approves the request. Leaving the screen any other way denies it.
 */
class BluetoothProximityActivity : UserPresenceActivity() {

    /**
     * Must be injected before viewModel is first read, because its lazy getter uses this factory.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val binding: ActivityBluetoothProximityBinding by lazy {
        ActivityBluetoothProximityBinding.inflate(layoutInflater)
    }

    /**
     * Scoped to this activity. onCreate also installs it as the base class's
     * UserPresenceViewModel, so sendResult answers through it.
     */
    private val viewModel: BluetoothProximityViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[BluetoothProximityViewModel::class.java]
    }

    /**
     * Null until onServiceConnected and again after onServiceDisconnected. Callers use ?., so a
     * call while unbound does nothing.
     */
    private var proximityService: UserProximityService? = null
    /**
     * onStop reads this to decide whether to unbind.
     */
    private var serviceBound = false

    /**
     * Stays true until a result is sent or an outcome is shown. Closing the activity any other way
     * reports a denial.
     */
    private var denyRequestOnDestroy = true

    /**
     * Every requested permission must be granted. An empty result map counts as a refusal, and the
     * request is denied.
     */
    private val permissionResult = permissionsResult { permissions ->
        if (permissions.isNotEmpty() && permissions.values.all { it })
            proximityService?.checkRequirements()
        else
            deny()
    }

    /**
     * The result code is not read. Whether or not the user turned the setting on, the rows are
     * redrawn and the service decides what is still missing.
     */
    private val requirementResult = activityResult {
        // Bluetooth or location settings were shown; the service checks again what is still missing.
        if (serviceBound) {
            updateUiStates()
            proximityService?.checkRequirements()
        } else {
            // The service is being bound again after onStart; onServiceConnected checks again.
            updateUiStates()
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // A binder of another type returns before serviceBound is set, so the connection stays
            // unused.
            proximityService = (service as? UserProximityService.LocalBinder ?: return).getService()
            serviceBound = true
            // LiveData delivers its current value on observe if one is set, so onStateChanged may
            // run at once.
            proximityService?.proximityState?.observe(this@BluetoothProximityActivity) {
                onStateChanged(it)
            }
            // The requirement check starts each time the service connects, including the rebind
            // after every onStart.
            proximityService?.checkRequirements()
        }

        // Called when the service's process is lost, not on unbindService. The flag is cleared so
        // onStop does not unbind.
        override fun onServiceDisconnected(className: ComponentName?) {
            serviceBound = false
            proximityService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // 0 is used when no id is given, and cancel is still called with it.
        val notificationId = intent.getIntExtra("EXTRA_NOTIFICATION_ID", 0)
        NotificationWrapper.cancel(applicationContext, notificationId)

        setUserPresenceViewModel(viewModel)
        // The activity closes once the proximity-setting update ends in Success or Error; any
        // other Resource state keeps it open.
        viewModel.setBluetoothProximity.observe(this) {
            if (it is Resource.Success || it is Resource.Error) finish()
        }

        binding.btnCancel.setOnClickListener {
            deny()
        }

        // Draws the Bluetooth and location rows before the service reports any state.
        updateUiStates()
    }

    /**
     * These base-class hooks do nothing here; the screen's flow runs through onCreate, the service
     * connection and onStateChanged.
     */
    override fun setupActionBar() {
    }

    override fun setupViews() {
    }

    override fun initializeActivity(savedInstanceState: Bundle?) {
    }

    override fun onBluetoothLeServiceConnected() {
    }

    override fun onBluetoothLeServiceDisconnected() {
    }

    override fun extractIntentParams(intent: Intent?) {
    }

    /**
     * A presence finish from the base class, such as its cancellation receiver, is shown as a
     * failed check and answered as a denial. If an answer was already sent, onOperationFinished
     * ignores it.
     */
    override fun finishUserPresence(
        idle: Boolean,
        issue: UserIssue?,
        cancellationType: ProcedureCancellationType?
    ) {
        onOperationFinished(false)
    }

    /**
     * A proximity check involves no verification, so this hook does nothing.
     */
    override fun finishUserVerification(idle: Boolean, issue: UserIssue?) {
    }

    override fun finishAuthenticatorReset() {
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE creates the service if needed; the binding lasts from here to onStop.
        bindService(Intent(this, UserProximityService::class.java), connection, BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        // Unbinds only when a connection was made. The flag is cleared in any case, so a later
        // requirementResult treats the service as gone.
        if (serviceBound) unbindService(connection)
        serviceBound = false
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(0, "onDestroy: proximity activity destroyed. denyRequestOnDestroy: $denyRequestOnDestroy")
        // Any exit without an answer, such as the back button, sends a denial.
        if (denyRequestOnDestroy) {
            sendResult(false)
        }
    }

    internal fun onStateChanged(state: ProximityState) {
        Logger.d(0, "onStateChanged: $state")
        updateUiStates()
        when (state) {
            ProximityState.BLUETOOTH_PERMISSION_NEEDED -> {
                // These runtime permissions exist only from Android 12. On older versions nothing
                // is launched, and the screen waits for another state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    permissionResult.launch(arrayOf(BLUETOOTH_CONNECT, BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE))
            }
            ProximityState.BLUETOOTH_IS_OFF -> {
                // Asks the user to turn Bluetooth on; requirementResult checks again afterwards.
                requirementResult.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
            ProximityState.LOCATION_PERMISSION_NEEDED -> {
                permissionResult.launch(arrayOf(ACCESS_FINE_LOCATION))
            }
            ProximityState.LOCATION_IS_OFF -> {
                requirementResult.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            ProximityState.SCAN_STARTED -> {
                // A negative speed plays the progress animation backwards while the scan runs.
                binding.progressBar.speed = -1.25f
                binding.progressBar.playAnimation()
            }
            ProximityState.SCAN_FINISHED -> {
                // Success only when the service reports RESULT_SUCCESS; a null service counts as a
                // failure.
                onOperationFinished(proximityService?.proximityResult == ProximityResult.RESULT_SUCCESS)
            }
        }
    }

    private fun updateUiStates() {
        val bluetoothOn = BluetoothUtils.isBluetoothEnabled(applicationContext)
        binding.imgBluetoothIcon.setColorFilter(
            ContextCompat.getColor(applicationContext, if (bluetoothOn) R.color.blue else R.color.grey)
        )
        binding.imgBluetoothState.setImageResource(
            if (bluetoothOn) R.drawable.ic_checked_circle else R.drawable.ic_cancel_circle
        )
        binding.txtBluetoothState.text = getString(
            if (bluetoothOn) R.string.this_smartphone_bluetooth_is_on
            else R.string.this_smartphone_bluetooth_is_off
        )
        // Location only matters for scanning below Android 12.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            binding.grpLocationState.visibility = View.GONE
        } else {
            // Location counts as on when either GPS or the network provider is enabled.
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val locationOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            binding.grpLocationState.visibility = View.VISIBLE
            binding.imgLocationState.setImageResource(
                if (locationOn) R.drawable.ic_checked_circle else R.drawable.ic_cancel_circle
            )
            binding.txtLocationState.text = getString(
                if (locationOn) R.string.this_smartphone_location_is_on
                else R.string.this_smartphone_location_is_off
            )
        }
    }

    private fun sendResult(confirmed: Boolean) {
        // The source action comes from EXTRA_BUNDLE. If the bundle or the action is missing, the
        // view model logs an error and sends nothing, yet the request is still marked answered.
        val bundle = intent.getBundleExtra("EXTRA_BUNDLE")
        Logger.d(0, "sendResult: proximity confirmed= $confirmed")
        getUserPresenceViewModel()?.sendUserProximityResult(
            applicationContext,
            bundle?.getString("EXTRA_SOURCE_ACTION"),
            confirmed
        )
        // Cleared even when nothing was sent, so onDestroy never sends a second answer.
        denyRequestOnDestroy = false
    }

    private fun deny() {
        sendResult(false)
        finish()
    }

    /**
     * Plays the outcome, then answers. After repeated failures the owner of a personal key is
     * offered to turn proximity off.
     */
    private fun onOperationFinished(success: Boolean) {
        // Only the first outcome counts. Once an answer has gone out, a later SCAN_FINISHED or
        // cancellation does nothing.
        if (!denyRequestOnDestroy) return
        sendResult(success)
        binding.imgBluetoothIcon.visibility = View.GONE
        binding.finishStatus.visibility = View.VISIBLE
        binding.progressBar.cancelAnimation()
        // Each outcome animation plays once.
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

        // The one-second delay lets the outcome animation show before the screen closes.
        // lifecycleScope cancels the coroutine if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(1000)
            if (success) {
                viewModel.unsuccessfulProximityCount = 0
                finish()
                return@launch
            }
            // For example, a third failure in a row raises the count from 2 to 3, which meets
            // MAX_UNSUCCESSFUL_PROXIMITY. For a personal key the offer is then shown instead of
            // closing.
            viewModel.unsuccessfulProximityCount = viewModel.unsuccessfulProximityCount + 1
            // Without EXTRA_SECURITY_KEY_ID the offer is never made, and the screen just closes.
            val securityKeyId = intent.getBundleExtra("EXTRA_BUNDLE")?.getString("EXTRA_SECURITY_KEY_ID")
            if (securityKeyId != null && viewModel.unsuccessfulProximityCount >= MAX_UNSUCCESSFUL_PROXIMITY &&
                viewModel.isPersonal(securityKeyId)
            ) {
                offerTurningProximityOff(securityKeyId)
            } else {
                finish()
            }
        }
    }

    /**
     * The request has already been answered as a denial; this dialog only changes the key's
     * proximity setting.
     */
    private fun offerTurningProximityOff(securityKeyId: String) {
        showDialog(
            getString(R.string.title_bluetooth_proximity),
            getString(R.string.message_turn_off_bluetooth_proximity),
            false,
            getString(R.string.turn_off),
            getString(R.string.cancel),
            object : FragmentAlertDialog.DialogListener {
                override fun onPositiveButtonClicked() {
                    viewModel.unsuccessfulProximityCount = 0
                    // The screen stays open until setBluetoothProximity reports Success or Error,
                    // which the observer in onCreate turns into finish.
                    viewModel.setBluetoothProximity(false, securityKeyId)
                }

                override fun onNegativeButtonClicked() {
                    finish()
                }
            })
    }

    companion object {
        /**
         * Failures in a row before the turn-off offer; the count is kept on the view model.
         */
        private const val MAX_UNSUCCESSFUL_PROXIMITY = 3
    }
}
