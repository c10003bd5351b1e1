/*
 * Fills IntroActivity's injected fields when Dagger hands it an instance: injectMembers takes one
 * value from each of the two stored providers and writes it into the activity. The dispatching
 * injector goes through dagger.android's DaggerAppCompatActivity_MembersInjector, because that
 * field belongs to DaggerAppCompatActivity, while the preferences field is set by this class's own
 * static helper.
 */
package com.melrario.authenticator.presentation.intro;

import com.melrario.authenticator.data.source.local.SecureSharedPreferences;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class IntroActivity_MembersInjector implements MembersInjector<IntroActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  public IntroActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  public static MembersInjector<IntroActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new IntroActivity_MembersInjector(androidInjectorProvider, secureSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(IntroActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectSecureSharedPreferences(instance, secureSharedPreferencesProvider.get());
  }

  /**
   * Assigns the field directly, so IntroActivity must keep secureSharedPreferences visible to this
   * package, and until this runs the activity's field holds no injected value.
   */
  public static void injectSecureSharedPreferences(IntroActivity instance, SecureSharedPreferences secureSharedPreferences) {
    instance.secureSharedPreferences = secureSharedPreferences;
  }
}
