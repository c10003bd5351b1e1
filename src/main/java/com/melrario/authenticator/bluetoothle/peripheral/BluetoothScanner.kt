/*
 * Wraps the system Bluetooth LE scanner so callers can run an unfiltered, low-latency scan with
 * their own callback. The scanner and settings are built lazily on first use, and when the adapter
 * offers no LE scanner both calls quietly do nothing.
 */
package com.melrario.authenticator.bluetoothle.peripheral

import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanSettings
import android.content.Context
import javax.inject.Inject

class BluetoothScanner @Inject constructor(private val context: Context) {
    private val bluetoothLeScanner: BluetoothLeScanner? by lazy {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter.bluetoothLeScanner
    }
    private val scanSettings: ScanSettings by lazy {
        ScanSettings
            .Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
    }

    fun startScan(scanCallback: ScanCallback) {
        bluetoothLeScanner?.startScan(null, scanSettings, scanCallback)
    }

    /**
     * Pass the same callback instance that was given to startScan.
     */
    fun stopScan(scanCallback: ScanCallback) {
        bluetoothLeScanner?.stopScan(scanCallback)
    }
}
