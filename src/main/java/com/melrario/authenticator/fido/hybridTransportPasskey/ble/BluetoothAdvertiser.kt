/*
 * Runs a connectable, low-latency BLE advertisement with a fixed service UUID and hex-decoded
 * service data. It pauses the background BLE service's own advertising while doing so.
 * startAdvertising stops that advertiser and any earlier run, then launches a main-thread
 * coroutine that waits 500 ms before starting. stopAdvertising cancels that coroutine, stops the
 * advertisement and asks the background service to resume. Start and stop share one callback
 * object, which lets a stop end an advertisement begun by an earlier start. A missing advertiser
 * and start failures are reported as text through exceptionHandler.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.ble

import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.content.Context
import android.os.ParcelUuid

import com.melrario.authenticator.app.FlavorConfig
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.bluetoothle.peripheral.BluetoothService
import com.melrario.authenticator.extension.decodeHex
import com.melrario.authenticator.helper.CommonUtils

import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BluetoothAdvertiser @Inject constructor(
    private val context: Context,
    private val applicationScope: CoroutineScope
) {

    /**
     * Looked up on first use, not at construction.
     */
    private val bluetoothManager: BluetoothManager by lazy {
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    private val uuid = "0000fff9-0000-1000-8000-00805f9b34fb"

    /**
     * When null, a missing advertiser goes unreported and a start failure is only logged.
     */
    var exceptionHandler: ((String) -> Unit)? = null

    /**
     * Holds the pending start coroutine. Cancelling it within the 500 ms delay keeps a superseded
     * call from starting.
     */
    private var job: Job? = null

    fun startAdvertising(advertisementData: String) {
        Logger.d(6, "Passkey : startAdvertising advertisementData : $advertisementData")

        // Stop previous advertise from other feature
        stopOtherAdvertiser()

        // Without this cancel, two quick calls could both reach startAdvertising with the same
        // callback.
        job?.cancel()

        // Stop an advertisement already running with the shared callback.
        bluetoothManager.adapter?.bluetoothLeAdvertiser?.stopAdvertising(advertisingCallback)

        // Runs on the main dispatcher, so the advertiser calls and the exceptionHandler invocation
        // happen on the main thread.
        job = applicationScope.launch(Dispatchers.Main) {

            // Short delay before starting to advertise
            delay(500)

            // Create Advertising Settings
            val settings = AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setConnectable(true)
                .setTimeout(30_000) // 30 secs
                .build()

            // The same UUID is used both as the advertised service and as the key of the service
            // data.
            val parcelUuid = ParcelUuid(UUID.fromString(uuid))

            // Create Advertise Data
            val data = AdvertiseData.Builder()
                .setIncludeDeviceName(false)
                .setIncludeTxPowerLevel(false)
                .addServiceUuid(parcelUuid)
                .addServiceData(parcelUuid, advertisementData.decodeHex())
                .build()

            // Create Advertiser
            val bluetoothLeAdvertiser =
                bluetoothManager.adapter?.bluetoothLeAdvertiser

            // The adapter or its LE advertiser can be null, for example when Bluetooth is off, and
            // then no advertising starts.
            if (bluetoothLeAdvertiser != null) {
                // Start advertising
                bluetoothLeAdvertiser.startAdvertising(
                    settings,
                    data,
                    advertisingCallback
                )
            } else {
                exceptionHandler?.invoke("Advertiser is null")
            }
        }
    }

    /**
     * Initialised once per instance. Passing the same object to stopAdvertising is how an earlier
     * advertisement is identified and stopped.
     */
    private val advertisingCallback: AdvertiseCallback = object : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
            super.onStartSuccess(settingsInEffect)
            Logger.d(6, "Passkey : advertising onStartSuccess")
        }

        // errorCode is one of the AdvertiseCallback ADVERTISE_FAILED constants.
        override fun onStartFailure(errorCode: Int) {
            super.onStartFailure(errorCode)
            Logger.e(6, "Passkey : advertising onStartFailure : $errorCode")
            exceptionHandler?.invoke("Advertise onStartFailure with code : $errorCode")
        }
    }

    /**
     * Also called when nothing is advertising; the restart of the background service still runs
     * under its own conditions.
     */
    fun stopAdvertising() {
        Logger.d(6, "Passkey : stopAdvertising")

        job?.cancel()

        // Stop advertiser
        bluetoothManager.adapter?.bluetoothLeAdvertiser?.stopAdvertising(advertisingCallback)

        // Restart advertise from other features
        startOtherAdvertiser()
    }

    // Restart advertising of the background BLE service
    private fun startOtherAdvertiser() {
        // Only when BLE is adjustable and the BLE service is running.
        if (FlavorConfig.isBleAdjustable &&
            CommonUtils.isMyServiceRunning(context, BluetoothService::class.java)
        ) {
            BluetoothService.startService(context, "ACTION_START_ADVERTISING")
        }
    }

    // Stop advertising of the background BLE service.
    private fun stopOtherAdvertiser() {
        // Same condition as startOtherAdvertiser, so every pause of the background service is
        // matched by a resume in stopAdvertising.
        if (FlavorConfig.isBleAdjustable &&
            CommonUtils.isMyServiceRunning(context, BluetoothService::class.java)
        ) {
            BluetoothService.startService(context, "ACTION_STOP_ADVERTISING")
        }
    }
}
