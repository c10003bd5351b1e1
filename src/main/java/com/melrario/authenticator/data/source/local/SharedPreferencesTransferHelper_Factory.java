/*
 * Dagger factory for SharedPreferencesTransferHelper. Its one dependency is a
 * SecureSharedPreferences, obtained from the provider on each get() and passed to a newly
 * constructed helper; whether helpers share one SecureSharedPreferences depends on what that
 * provider returns.
 */
package com.melrario.authenticator.data.source.local;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferencesTransferHelper_Factory implements Factory<SharedPreferencesTransferHelper> {
  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  public SharedPreferencesTransferHelper_Factory(Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  @Override
  public SharedPreferencesTransferHelper get() {
    return newInstance(secureSharedPreferencesProvider.get());
  }

  public static SharedPreferencesTransferHelper_Factory create(Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new SharedPreferencesTransferHelper_Factory(secureSharedPreferencesProvider);
  }

  /**
   * Direct construction for callers that already hold a SecureSharedPreferences.
   */
  public static SharedPreferencesTransferHelper newInstance(SecureSharedPreferences secureSharedPreferences) {
    return new SharedPreferencesTransferHelper(secureSharedPreferences);
  }
}
