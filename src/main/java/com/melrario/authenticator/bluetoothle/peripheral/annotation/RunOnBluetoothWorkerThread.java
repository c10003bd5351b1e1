/*
 * Marker annotation with no members; without a @Retention it is not visible through runtime
 * reflection.
 */
package com.melrario.authenticator.bluetoothle.peripheral.annotation;

public @interface RunOnBluetoothWorkerThread {
}
