/*
 * Dagger factory that builds a CredentialPrivateKeyManager from a credentials private-key
 * preferences store and DeviceKeyPairUtils. The factory holds one provider per constructor
 * argument. get() pulls both dependencies from their providers at call time and hands them to
 * newInstance, so each call constructs a new manager. create wraps the providers when the graph is
 * wired, and newInstance serves callers that already hold the instances.
 */
package com.melrario.authenticator.fido.sync_operation;

import com.melrario.authenticator.cryptography.DeviceKeyPairUtils;
import com.melrario.authenticator.data.source.local.CredentialsPrivateKeySharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CredentialPrivateKeyManager_Factory implements Factory<CredentialPrivateKeyManager> {
  private final Provider<CredentialsPrivateKeySharedPreferences> sharedPreferencesProvider;

  private final Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider;

  public CredentialPrivateKeyManager_Factory(
      Provider<CredentialsPrivateKeySharedPreferences> sharedPreferencesProvider,
      Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.deviceKeyPairUtilsProvider = deviceKeyPairUtilsProvider;
  }

  @Override
  public CredentialPrivateKeyManager get() {
    // Arguments must stay in the manager constructor's order: preferences first, key-pair
    // utilities second.
    return newInstance(sharedPreferencesProvider.get(), deviceKeyPairUtilsProvider.get());
  }

  public static CredentialPrivateKeyManager_Factory create(
      Provider<CredentialsPrivateKeySharedPreferences> sharedPreferencesProvider,
      Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider) {
    return new CredentialPrivateKeyManager_Factory(sharedPreferencesProvider, deviceKeyPairUtilsProvider);
  }

  /**
   * Skips the providers entirely, so it does no lazy lookup and simply forwards the given
   * instances to the constructor.
   */
  public static CredentialPrivateKeyManager newInstance(
      CredentialsPrivateKeySharedPreferences sharedPreferences, DeviceKeyPairUtils deviceKeyPairUtils) {
    return new CredentialPrivateKeyManager(sharedPreferences, deviceKeyPairUtils);
  }
}
