package com.melrario.authenticator.fido.consent

import android.Manifest.permission
import android.app.Service
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.lifecycle.MutableLiveData

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.bluetoothle.peripheral.BluetoothScanner
import com.melrario.authenticator.bluetoothle.peripheral.BluetoothUtils
import com.melrario.authenticator.httpFido.HttpFidoControlPoint

/**
 * UserProximityService class provide functionality for controlling remote user proximity based on Bluetooth information received from Windows OS or macOS.
 *
 * This service should be start after required permissions are granted by the user for the first time.
 * Otherwise, consent screen and its operations related to user proximity can fail.
 */
class UserProximityService : Service() {

    private val binder = LocalBinder()

    // The enum used for managing user's authentication stage according to required permissions and hardware setup
    enum class ProximityState {
        BLUETOOTH_PERMISSION_NEEDED,
        BLUETOOTH_IS_OFF,
        LOCATION_PERMISSION_NEEDED,
        LOCATION_IS_OFF,
        SCAN_STARTED,
        SCAN_FINISHED
    }

    // The type variable use for getting final scan result
    enum class ProximityResult {
        RESULT_SUCCESS,
        RESULT_FAILED
    }

    // The liveData used for observing user proximity state (Bluetooth, Location) and returning the scan result.
    val proximityState: MutableLiveData<ProximityState> =
        MutableLiveData(ProximityState.BLUETOOTH_PERMISSION_NEEDED)

    // Set to RESULT_SUCCESS once the received Bluetooth information matches the remote Bluetooth information.
    var proximityResult: ProximityResult = ProximityResult.RESULT_FAILED

    // The locationManager variable used to controlling systems location service
    private val locationManager by lazy {
        getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    // The bluetoothScanner variable is a cls that provides controlling Bluetooth scanning.
    private val bluetoothScanner by lazy {
        BluetoothScanner(applicationContext)
    }

    // Service's bind class!
    inner class LocalBinder : Binder() {
        fun getService(): UserProximityService = this@UserProximityService
    }

    override fun onCreate() {
        super.onCreate()
        Logger.d(msg = "onCreate: proximity service started.")
        // Runs the checks immediately so proximityState reflects the current setup before any
        // client binds. If every check passes, this also starts scanning.
        checkRequirements()
    }

    override fun onBind(intent: Intent): IBinder {
        Logger.d(msg = "onBind: proximity service bounded")
        return binder
    }

    /**
     * Use for checking all requirements one by one.
     *
     * This function only can check for a one requirement per time. So it's suggested to call it again and again in LiveData observer.
     */
    fun checkRequirements() {
        Logger.d(msg = "checkRequirements: ")

        // Checks run in a fixed order, and only the first unmet one is posted. For example, with
        // Bluetooth permission granted but the adapter off, BLUETOOTH_IS_OFF is posted and
        // location is never examined. Because postValue is used, several calls before the main
        // thread dispatches deliver only the latest state.
        if (!isBluetoothPermissionGranted()) {
            proximityState.postValue(ProximityState.BLUETOOTH_PERMISSION_NEEDED)
        } else if (!isBluetoothEnabled()) {
            proximityState.postValue(ProximityState.BLUETOOTH_IS_OFF)
        } else if (!isLocationPermissionGranted()) {
            proximityState.postValue(ProximityState.LOCATION_PERMISSION_NEEDED)
        } else if (!isLocationEnabled()) {
            proximityState.postValue(ProximityState.LOCATION_IS_OFF)
        } else {
            proximityState.postValue(ProximityState.SCAN_STARTED)
            // Scanning starts only after all four checks pass, and each call that reaches this
            // branch calls startScan again.
            startBluetoothScanning()
        }
    }

    //region CHECKING ALL REQUIREMENTS

    /**
     * Use for checking users Bluetooth permission for Android 12 (API 31) and above.
     */
    private fun isBluetoothPermissionGranted(): Boolean {
        // Runtime Bluetooth permissions exist only from API 31, so earlier versions report
        // granted. On 31 and above all three must be granted.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return checkSelfPermission(permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED
        }

        return true
    }

    /**
     * Use for checking Bluetooth hardware state.
     */
    private fun isBluetoothEnabled() = BluetoothUtils.isBluetoothEnabled(applicationContext)

    /**
     * Use for checking users location permission for android version < 31.
     */
    private fun isLocationPermissionGranted(): Boolean {
        // From API 31 this check always passes, so location permission is demanded only below it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true
        }

        return checkSelfPermission(permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Use for checking systems location service state.
     */
    private fun isLocationEnabled(): Boolean {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true
        }

        // Either the GPS or the network provider being enabled is enough.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    //endregion

    //region BLUETOOTH SCANNING

    /**
     * Use for starting Bluetooth scanning.
     */
    private fun startBluetoothScanning() {
        Logger.d(msg = "startBluetoothScanning: ")
        // scanCallback is initialized at construction, before onCreate runs, so it is already set
        // here.
        bluetoothScanner.startScan(scanCallback)
    }

    /**
     * scanCallback used for getting Bluetooth scan results.
     *
     * This callback only used for Bluetooth type windows and macOS so the logic implemented on just for that operating system.
     */
    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            Logger.d(msg = "onScanResult: result= $result")

            // Windows data is tried before macOS data, and a match on either one ends the scan.
            if (checkWindowsBtInfo(result) || checkMacOsBtInfo(result)) {
                Logger.d(msg = "onScanResult: scanCallback: data matched with remote value")

                bluetoothScanner.stopScan(this)

                // Assigned before posting so an observer reacting to SCAN_FINISHED reads
                // RESULT_SUCCESS.
                proximityResult = ProximityResult.RESULT_SUCCESS
                proximityState.postValue(ProximityState.SCAN_FINISHED)
            }
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            super.onBatchScanResults(results)
        }
    }

    /**
     * Use for getting scan result from windows OS after user request for login into remote windows devices.
     *
     * @param result The function parameter used for reading scan result.
     */
    private fun checkWindowsBtInfo(result: ScanResult?): Boolean {
        Logger.d(msg = "checkWindowsBtInfo: ")
        val windowsBleCompanyId = 0x4944
        // A missing record or no data under this ID leaves btInfo null, which checkBtInfo rejects.
        // Bytes become two lowercase hex digits each, for example 0x0A, 0xFF gives "0aff".
        val scanRecord = result?.scanRecord
        val btInfo =
            scanRecord?.getManufacturerSpecificData(windowsBleCompanyId)?.joinToString("") { byte ->
                String.format("%02x", byte)
            }

        return checkBtInfo(btInfo)
    }

    /**
     * Use for getting scan result from macOS after user request for login into remote apple devices.
     *
     * @param result The function parameter used for reading scan result.
     */
    private fun checkMacOsBtInfo(result: ScanResult?): Boolean {
        Logger.d(msg = "checkMacOsBtInfo: ")
        // Each advertised UUID is compared as 32 lowercase hex digits without dashes. For example,
        // 0000180d-0000-1000-8000-00805f9b34fb becomes 0000180d00001000800000805f9b34fb. The first
        // match returns true.
        result?.scanRecord?.serviceUuids?.forEach { uuid ->
            val btInfo = uuid.uuid.toString().replace("-", "")
            if (checkBtInfo(btInfo)) return true
        }

        return false
    }

    /**
     * Checking received Bluetooth info with local value.
     *
     * @param receivedBtInfo The value received from remote device.
     */
    private fun checkBtInfo(receivedBtInfo: String?): Boolean {
        Logger.d(msg = "checkBtInfo: data received: $receivedBtInfo btInfo : ${HttpFidoControlPoint.getInstance().btInfo}")

        val localBtInfo: String? = HttpFidoControlPoint.getInstance().btInfo
        // A null on either side never matches. This is a substring test, so the received value
        // only needs to contain the local one.
        if (receivedBtInfo != null && localBtInfo != null && receivedBtInfo.contains(localBtInfo)) return true

        return false
    }

    //endregion

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Stopping the service here leads to onDestroy, which stops the scan.
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes the same callback instance that startScan received.
        bluetoothScanner.stopScan(scanCallback)
    }
}
