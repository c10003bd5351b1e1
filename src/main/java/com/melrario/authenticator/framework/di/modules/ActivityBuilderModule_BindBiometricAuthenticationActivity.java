/*
 * Declares a Dagger module that plugs an injector subcomponent for BiometricAuthenticationActivity
 * into the graph. The @Binds method maps the subcomponent's factory under the activity's class, so
 * the dagger.android injector can find it and build a subcomponent with
 * BiometricAuthenticationActivityModule's bindings for each activity it injects.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.framework.di.scopes.ActivityScope;
import com.melrario.authenticator.presentation.biometricAuthentication.BiometricAuthenticationActivity;
import com.melrario.authenticator.presentation.di.BiometricAuthenticationActivityModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivityBuilderModule_BindBiometricAuthenticationActivity.BiometricAuthenticationActivitySubcomponent.class
)
public abstract class ActivityBuilderModule_BindBiometricAuthenticationActivity {
  /**
   * Keeps the module from being instantiated; it exists only for its annotations and abstract
   * binding.
   */
  private ActivityBuilderModule_BindBiometricAuthenticationActivity() {
  }

  @Binds
  @IntoMap
  @ClassKey(BiometricAuthenticationActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BiometricAuthenticationActivitySubcomponent.Factory builder);

  /**
   * ActivityScope ties scoped bindings from BiometricAuthenticationActivityModule to this
   * subcomponent instance, so they last as long as the injection for that one activity.
   */
  @Subcomponent(
      modules = BiometricAuthenticationActivityModule.class
  )
  @ActivityScope
  public interface BiometricAuthenticationActivitySubcomponent extends AndroidInjector<BiometricAuthenticationActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BiometricAuthenticationActivity> {
    }
  }
}
