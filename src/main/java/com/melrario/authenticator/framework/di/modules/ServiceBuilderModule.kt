/*
 * Makes dagger.android generate a subcomponent that injects BluetoothService, with the bindings
 * from BluetoothServiceModule visible only inside that subcomponent.
 */
package com.melrario.authenticator.framework.di.modules

import com.melrario.authenticator.bluetoothle.peripheral.BluetoothService
import com.melrario.authenticator.bluetoothle.peripheral.BluetoothServiceModule
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ServiceBuilderModule {

    @ContributesAndroidInjector(
        modules = [
            BluetoothServiceModule::class
        ]
    )
    abstract fun bindBluetoothService(): BluetoothService
}
