/*
 * Kinds of queued requests; each Request fixes one at construction.
 */
package com.melrario.authenticator.bluetoothle.peripheral.queuing;

public enum Type {
    NOTIFY_SERVICE,
    NOTIFY_CHARACTERISTIC
}
