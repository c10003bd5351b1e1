/*
 * A Dagger members injector for CredentialActivitiesFragment that sets the fragment's
 * viewModelFactory and secureSharedPreferences fields. injectMembers reads both providers each
 * time it runs and writes them through the two static inject methods, the factory first and then
 * the preferences. No base-class injector is called, so only these two fields are filled.
 */
package com.melrario.authenticator.presentation.credentialActivities;

import com.melrario.authenticator.app.help.ViewModelFactory;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CredentialActivitiesFragment_MembersInjector
    implements MembersInjector<CredentialActivitiesFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  /**
   * The providers are held, and their values are only taken inside injectMembers.
   */
  public CredentialActivitiesFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  public static MembersInjector<CredentialActivitiesFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new CredentialActivitiesFragment_MembersInjector(viewModelFactoryProvider, secureSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CredentialActivitiesFragment instance) {
    // Each get() is called right before its assignment. If the first provider throws, the
    // preferences field is left unset.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSecureSharedPreferences(instance, secureSharedPreferencesProvider.get());
  }

  public static void injectViewModelFactory(CredentialActivitiesFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * This is a plain field assignment with no check, so a null argument leaves the fragment's
   * secureSharedPreferences null.
   */
  public static void injectSecureSharedPreferences(CredentialActivitiesFragment instance,
      SecureSharedPreferences secureSharedPreferences) {
    instance.secureSharedPreferences = secureSharedPreferences;
  }
}
