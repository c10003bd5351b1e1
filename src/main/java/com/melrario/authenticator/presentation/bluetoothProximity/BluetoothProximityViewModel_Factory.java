/*
 * A Dagger factory that builds BluetoothProximityViewModel from three repositories. Each get()
 * asks the bluetooth proximity, security key and security key config providers for a value, in
 * that order, and passes the values to newInstance, which calls the view model constructor.
 * create() makes a new factory on every call; there is no shared instance as in a dependency-free
 * factory.
 */
package com.melrario.authenticator.presentation.bluetoothProximity;

import com.melrario.authenticator.data.BluetoothProximityRepository;
import com.melrario.authenticator.data.SecurityKeyConfigRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothProximityViewModel_Factory implements Factory<BluetoothProximityViewModel> {
  private final Provider<BluetoothProximityRepository> bluetoothProximityRepositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider;

  /**
   * Only the three providers are kept. No repository is fetched until get() runs.
   */
  public BluetoothProximityViewModel_Factory(
      Provider<BluetoothProximityRepository> bluetoothProximityRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider) {
    this.bluetoothProximityRepositoryProvider = bluetoothProximityRepositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.securityKeyConfigRepositoryProvider = securityKeyConfigRepositoryProvider;
  }

  @Override
  public BluetoothProximityViewModel get() {
    // The providers are queried on every get(), so whether two view models share a repository
    // depends on each provider's scoping, not on this factory.
    return newInstance(bluetoothProximityRepositoryProvider.get(), securityKeyRepositoryProvider.get(), securityKeyConfigRepositoryProvider.get());
  }

  public static BluetoothProximityViewModel_Factory create(
      Provider<BluetoothProximityRepository> bluetoothProximityRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider) {
    return new BluetoothProximityViewModel_Factory(bluetoothProximityRepositoryProvider, securityKeyRepositoryProvider, securityKeyConfigRepositoryProvider);
  }

  /**
   * This static entry point serves callers that already hold the repositories. Its argument order
   * must match the view model constructor's parameter order, because the values are passed
   * straight through.
   */
  public static BluetoothProximityViewModel newInstance(
      BluetoothProximityRepository bluetoothProximityRepository,
      SecurityKeyRepository securityKeyRepository,
      SecurityKeyConfigRepository securityKeyConfigRepository) {
    return new BluetoothProximityViewModel(bluetoothProximityRepository, securityKeyRepository, securityKeyConfigRepository);
  }
}
