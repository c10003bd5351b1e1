/*
 * Registers BluetoothService with dagger-android. The subcomponent Factory is bound into the
 * class-keyed injector map, so injecting the service looks up BluetoothService.class and builds a
 * subcomponent that installs BluetoothServiceModule.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.bluetoothle.peripheral.BluetoothService;
import com.melrario.authenticator.bluetoothle.peripheral.BluetoothServiceModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
        subcomponents = ServiceBuilderModule_BindBluetoothService.BluetoothServiceSubcomponent.class
)
public abstract class ServiceBuilderModule_BindBluetoothService {

    private ServiceBuilderModule_BindBluetoothService() {
    }

    @Binds
    @ClassKey(BluetoothService.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BluetoothServiceSubcomponent.Factory factory);

    /**
     * Unlike the fragment subcomponents, this one carries no scope annotation, so
     * BluetoothServiceModule cannot declare scoped bindings of its own here.
     */
    @Subcomponent(modules = {BluetoothServiceModule.class})
    public interface BluetoothServiceSubcomponent extends AndroidInjector<BluetoothService> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BluetoothService> {
        }
    }
}
