/*
 * Writes MainActivity's three injected fields from three stored providers whenever injectMembers
 * is called. The dispatching injector is set through BaseActivity_MembersInjector's static helper,
 * so that field is handled there. The view model factory and the secure preferences are set here
 * by static helpers that assign the fields directly. Each injectMembers call asks every provider
 * once: the base-class field first, then the view model factory, then the preferences.
 */
package com.melrario.authenticator.presentation.main;

import com.melrario.authenticator.app.help.ViewModelFactory;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  public MainActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider, Provider<ViewModelFactory> viewModelFactoryProvider, Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider, Provider<ViewModelFactory> viewModelFactoryProvider, Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new MainActivity_MembersInjector(dispatchingAndroidInjectorProvider, viewModelFactoryProvider, secureSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSecureSharedPreferences(instance, secureSharedPreferencesProvider.get());
  }

  /**
   * Direct assignment means viewModelFactory must stay non-private in MainActivity. The static
   * form lets a caller inject a factory it already holds, without a provider.
   */
  public static void injectViewModelFactory(MainActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Same direct assignment for secureSharedPreferences, so renaming the activity field must be
   * matched here.
   */
  public static void injectSecureSharedPreferences(MainActivity instance, SecureSharedPreferences secureSharedPreferences) {
    instance.secureSharedPreferences = secureSharedPreferences;
  }
}
