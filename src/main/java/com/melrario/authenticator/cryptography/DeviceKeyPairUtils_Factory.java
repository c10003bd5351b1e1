/*
 * Supplies DeviceKeyPairUtils for dependency injection by taking a SecureSharedPreferences from
 * the held Provider and passing it to the constructor.
 */
package com.melrario.authenticator.cryptography;

import com.melrario.authenticator.data.source.local.SecureSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceKeyPairUtils_Factory implements Factory<DeviceKeyPairUtils> {
  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  public DeviceKeyPairUtils_Factory(
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  /**
   * Nothing is cached: each get builds a new DeviceKeyPairUtils, and the provider decides whether
   * the preferences object is shared.
   */
  @Override
  public DeviceKeyPairUtils get() {
    return newInstance(secureSharedPreferencesProvider.get());
  }

  public static DeviceKeyPairUtils_Factory create(
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new DeviceKeyPairUtils_Factory(secureSharedPreferencesProvider);
  }

  public static DeviceKeyPairUtils newInstance(
      SecureSharedPreferences secureSharedPreferences) {
    return new DeviceKeyPairUtils(secureSharedPreferences);
  }
}
