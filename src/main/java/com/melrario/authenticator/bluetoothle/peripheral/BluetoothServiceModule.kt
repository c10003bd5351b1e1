/*
 * Declares a Dagger module with no bindings or provider methods.
 */
package com.melrario.authenticator.bluetoothle.peripheral

import dagger.Module

@Module
class BluetoothServiceModule
