/*
 * Declares a Dagger module that registers an injector subcomponent for UserLocationActivity. The
 * factory is placed in the class-keyed injector map, and each subcomponent it creates supplies the
 * bindings from UserLocationActivityModule to the activity being injected.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.framework.di.scopes.ActivityScope;
import com.melrario.authenticator.presentation.di.UserLocationActivityModule;
import com.melrario.authenticator.presentation.location.UserLocationActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivityBuilderModule_UserLocationActivity.UserLocationActivitySubcomponent.class
)
public abstract class ActivityBuilderModule_UserLocationActivity {
  /**
   * The private constructor prevents instantiation of this annotation-only module.
   */
  private ActivityBuilderModule_UserLocationActivity() {
  }

  @Binds
  @IntoMap
  @ClassKey(UserLocationActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      UserLocationActivitySubcomponent.Factory builder);

  /**
   * Scoped bindings from UserLocationActivityModule live as long as this ActivityScope
   * subcomponent does.
   */
  @Subcomponent(
      modules = UserLocationActivityModule.class
  )
  @ActivityScope
  public interface UserLocationActivitySubcomponent extends AndroidInjector<UserLocationActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<UserLocationActivity> {
    }
  }
}
