/*
 * Declares a Dagger module that registers an injector subcomponent for PresenceAlertActivity. The
 * factory is placed in the class-keyed injector map, and the subcomponent it creates draws its
 * bindings from PresenceAlertModule when that activity is injected.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.framework.di.scopes.ActivityScope;
import com.melrario.authenticator.presentation.di.PresenceAlertModule;
import com.melrario.authenticator.presentation.upa.PresenceAlertActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivityBuilderModule_UserPresenceAlertActivity.PresenceAlertActivitySubcomponent.class
)
public abstract class ActivityBuilderModule_UserPresenceAlertActivity {
  /**
   * Keeps the abstract module from being instantiated.
   */
  private ActivityBuilderModule_UserPresenceAlertActivity() {
  }

  /**
   * The key names PresenceAlertActivity.class, so lookups for any other class do not reach this
   * factory.
   */
  @Binds
  @IntoMap
  @ClassKey(PresenceAlertActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PresenceAlertActivitySubcomponent.Factory builder);

  /**
   * ActivityScope keeps scoped bindings from PresenceAlertModule single within each subcomponent,
   * which is created per injected activity.
   */
  @Subcomponent(
      modules = PresenceAlertModule.class
  )
  @ActivityScope
  public interface PresenceAlertActivitySubcomponent extends AndroidInjector<PresenceAlertActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PresenceAlertActivity> {
    }
  }
}
