/*
 * Declares a Dagger module that registers an injector subcomponent for BluetoothProximityActivity.
 * The subcomponent's factory is placed in the class-keyed map of injector factories, and each
 * subcomponent created from it supplies BluetoothProximityActivityModule's bindings to the
 * activity being injected.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.framework.di.scopes.ActivityScope;
import com.melrario.authenticator.presentation.bluetoothProximity.BluetoothProximityActivity;
import com.melrario.authenticator.presentation.di.BluetoothProximityActivityModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivityBuilderModule_BluetoothProximityActivity.BluetoothProximityActivitySubcomponent.class
)
public abstract class ActivityBuilderModule_BluetoothProximityActivity {
  /**
   * The private constructor keeps this abstract module from being instantiated.
   */
  private ActivityBuilderModule_BluetoothProximityActivity() {
  }

  @Binds
  @IntoMap
  @ClassKey(BluetoothProximityActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BluetoothProximityActivitySubcomponent.Factory builder);

  /**
   * ActivityScope limits scoped bindings from BluetoothProximityActivityModule to a single
   * subcomponent, so each injected activity gets its own set.
   */
  @Subcomponent(
      modules = BluetoothProximityActivityModule.class
  )
  @ActivityScope
  public interface BluetoothProximityActivitySubcomponent extends AndroidInjector<BluetoothProximityActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BluetoothProximityActivity> {
    }
  }
}
