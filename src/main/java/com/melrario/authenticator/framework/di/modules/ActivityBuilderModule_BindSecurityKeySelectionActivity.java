/*
 * Declares a Dagger module that registers an injector subcomponent for
 * SecurityKeySelectionActivity. Its factory is entered into the class-keyed map of injector
 * factories, and when that activity is injected the resulting subcomponent supplies the bindings
 * of SecurityKeySelectionActivityModule.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.framework.di.scopes.ActivityScope;
import com.melrario.authenticator.presentation.di.SecurityKeySelectionActivityModule;
import com.melrario.authenticator.presentation.securityKeySelection.SecurityKeySelectionActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivityBuilderModule_BindSecurityKeySelectionActivity.SecurityKeySelectionActivitySubcomponent.class
)
public abstract class ActivityBuilderModule_BindSecurityKeySelectionActivity {
  /**
   * The private constructor blocks instantiation; Dagger never needs an instance of this abstract
   * module.
   */
  private ActivityBuilderModule_BindSecurityKeySelectionActivity() {
  }

  /**
   * The ClassKey must match the activity's exact class, because the injector looks the factory up
   * by the runtime class of the object being injected.
   */
  @Binds
  @IntoMap
  @ClassKey(SecurityKeySelectionActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SecurityKeySelectionActivitySubcomponent.Factory builder);

  /**
   * ActivityScope bindings from SecurityKeySelectionActivityModule are shared only inside one
   * subcomponent, which is created each time the factory injects an activity.
   */
  @Subcomponent(
      modules = SecurityKeySelectionActivityModule.class
  )
  @ActivityScope
  public interface SecurityKeySelectionActivitySubcomponent extends AndroidInjector<SecurityKeySelectionActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SecurityKeySelectionActivity> {
    }
  }
}
