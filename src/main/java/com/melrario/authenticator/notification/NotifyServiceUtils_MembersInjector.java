/*
 * Dagger MembersInjector for NotifyServiceUtils: injectMembers takes one SecureSharedPreferences
 * from its Provider and assigns it to the public field, the same field the constructor fills
 * through the application injector.
 */
package com.melrario.authenticator.notification;

import com.melrario.authenticator.data.source.local.SecureSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotifyServiceUtils_MembersInjector implements MembersInjector<NotifyServiceUtils> {
  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  public NotifyServiceUtils_MembersInjector(
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  public static MembersInjector<NotifyServiceUtils> create(
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new NotifyServiceUtils_MembersInjector(secureSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(NotifyServiceUtils instance) {
    // get() runs on every injection; whether it yields a shared instance is up to the Provider.
    injectSecureSharedPreferences(instance, secureSharedPreferencesProvider.get());
  }

  public static void injectSecureSharedPreferences(NotifyServiceUtils instance,
      SecureSharedPreferences secureSharedPreferences) {
    instance.secureSharedPreferences = secureSharedPreferences;
  }
}
