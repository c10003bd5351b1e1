/*
 * Declares a Dagger module that registers an injector subcomponent for
 * HybridTransportPasskeyActivity. Although the module is named for a passkey activity, the key and
 * the subcomponent both target HybridTransportPasskeyActivity, whose bindings come from
 * HybridTransportPasskeyActivityModule when dagger.android looks up the factory by class.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.framework.di.scopes.ActivityScope;
import com.melrario.authenticator.presentation.di.HybridTransportPasskeyActivityModule;
import com.melrario.authenticator.presentation.hybridTransportPasskey.HybridTransportPasskeyActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivityBuilderModule_PasskeyActivity.HybridTransportPasskeyActivitySubcomponent.class
)
public abstract class ActivityBuilderModule_PasskeyActivity {
  /**
   * Blocks instantiation of the module, which is used only through its annotations.
   */
  private ActivityBuilderModule_PasskeyActivity() {
  }

  /**
   * The map key is HybridTransportPasskeyActivity.class, so injection of that class is routed
   * through this subcomponent's factory.
   */
  @Binds
  @IntoMap
  @ClassKey(HybridTransportPasskeyActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      HybridTransportPasskeyActivitySubcomponent.Factory builder);

  /**
   * ActivityScope shares scoped bindings only within one subcomponent, built anew for each
   * injected activity.
   */
  @Subcomponent(
      modules = HybridTransportPasskeyActivityModule.class
  )
  @ActivityScope
  public interface HybridTransportPasskeyActivitySubcomponent extends AndroidInjector<HybridTransportPasskeyActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HybridTransportPasskeyActivity> {
    }
  }
}
