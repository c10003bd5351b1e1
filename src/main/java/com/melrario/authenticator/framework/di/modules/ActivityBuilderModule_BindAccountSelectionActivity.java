/*
 * Declares a Dagger module that attaches an injector subcomponent for AccountSelectionActivity.
 * The subcomponent takes its bindings from CredentialSelectionActivityModule, and its factory is
 * placed into the map of injector factories keyed by activity class, where dagger.android looks it
 * up when the activity requests injection.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.framework.di.scopes.ActivityScope;
import com.melrario.authenticator.presentation.accountSelection.AccountSelectionActivity;
import com.melrario.authenticator.presentation.di.CredentialSelectionActivityModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivityBuilderModule_BindAccountSelectionActivity.AccountSelectionActivitySubcomponent.class
)
public abstract class ActivityBuilderModule_BindAccountSelectionActivity {
  /**
   * The private constructor stops the module from being instantiated, since Dagger only reads its
   * annotations and abstract binding.
   */
  private ActivityBuilderModule_BindAccountSelectionActivity() {
  }

  /**
   * Keys the factory by AccountSelectionActivity.class; a second binding with the same key in the
   * same map would make Dagger reject the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountSelectionActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AccountSelectionActivitySubcomponent.Factory builder);

  /**
   * Marked ActivityScope, so bindings with that scope in CredentialSelectionActivityModule are
   * shared within one subcomponent instance, and dagger.android creates one of these per injected
   * activity.
   */
  @Subcomponent(
      modules = CredentialSelectionActivityModule.class
  )
  @ActivityScope
  public interface AccountSelectionActivitySubcomponent extends AndroidInjector<AccountSelectionActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountSelectionActivity> {
    }
  }
}
