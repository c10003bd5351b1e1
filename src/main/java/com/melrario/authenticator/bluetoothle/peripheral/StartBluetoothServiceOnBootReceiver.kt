/*
 * Starts the BLE service after the device finishes booting, but only when the flavor allows BLE
 * adjustment and the service is not already running.
 */
package com.melrario.authenticator.bluetoothle.peripheral

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melrario.authenticator.app.FlavorConfig
import com.melrario.authenticator.helper.CommonUtils

class StartBluetoothServiceOnBootReceiver : BroadcastReceiver(){
    override fun onReceive(context: Context?, intent: Intent?) {
        if (Intent.ACTION_BOOT_COMPLETED == intent!!.action) {
            try {
                if (FlavorConfig.isBleAdjustable && !CommonUtils.isMyServiceRunning(context, BluetoothService::class.java)) {
                    BluetoothService.startService(context, "ACTION_START_BLE_SERVICE")
                }
            } catch (ex: Exception) {
                // Failures while checking or starting the service are only printed, so the
                // receiver does not crash on them.
                ex.printStackTrace()
            }
        }
    }
}
