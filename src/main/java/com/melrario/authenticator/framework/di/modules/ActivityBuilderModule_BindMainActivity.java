package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.framework.di.scopes.ActivityScope;
import com.melrario.authenticator.presentation.di.MainActivityModule;
import com.melrario.authenticator.presentation.main.MainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers a MainActivity subcomponent, built with MainActivityModule and scoped to
 * ActivityScope. It puts that subcomponent's factory into the class-keyed map of AndroidInjector
 * factories, so MainActivity can be injected through dagger.android.
 */
@dagger.Module(
    subcomponents = ActivityBuilderModule_BindMainActivity.MainActivitySubcomponent.class
)
public abstract class ActivityBuilderModule_BindMainActivity {
  /**
   * The constructor is private because the class only carries bindings and is never instantiated.
   */
  private ActivityBuilderModule_BindMainActivity() {
  }

  /**
   * Binds the subcomponent's Factory into the map under the key MainActivity.class.
   */
  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Factory builder);

  @Subcomponent(
      modules = MainActivityModule.class
  )
  @ActivityScope
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {
    }
  }
}
