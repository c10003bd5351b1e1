/*
 * Declares a Dagger module that registers an injector subcomponent for UserPresenceActivity. Its
 * factory goes into the activity-class-keyed injector map, and each subcomponent it builds draws
 * its bindings from UserPresenceActivityModule.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.framework.di.scopes.ActivityScope;
import com.melrario.authenticator.presentation.base.UserPresenceActivity;
import com.melrario.authenticator.presentation.di.UserPresenceActivityModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivityBuilderModule_BindUserPresenceActivity.UserPresenceActivitySubcomponent.class
)
public abstract class ActivityBuilderModule_BindUserPresenceActivity {
  /**
   * Prevents instantiation of this annotation-only abstract module.
   */
  private ActivityBuilderModule_BindUserPresenceActivity() {
  }

  /**
   * Maps UserPresenceActivity.class to the factory; only that exact class matches, so a subclass
   * would need its own entry to be found by class lookup.
   */
  @Binds
  @IntoMap
  @ClassKey(UserPresenceActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      UserPresenceActivitySubcomponent.Factory builder);

  /**
   * ActivityScope makes scoped bindings from UserPresenceActivityModule single within each
   * subcomponent instance rather than across the whole application.
   */
  @Subcomponent(
      modules = UserPresenceActivityModule.class
  )
  @ActivityScope
  public interface UserPresenceActivitySubcomponent extends AndroidInjector<UserPresenceActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<UserPresenceActivity> {
    }
  }
}
