/*
 * Adapter on and off events that BluetoothStateReceiver delivers to its listener.
 */
package com.melrario.authenticator.bluetoothle.peripheral;

public interface BluetoothStateCallbacks {
    void onBluetoothTurnedOn();
    void onBluetoothTurnedOff();
}
