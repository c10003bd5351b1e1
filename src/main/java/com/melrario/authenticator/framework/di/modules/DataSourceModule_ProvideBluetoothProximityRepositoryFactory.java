package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.BluetoothProximityRepository;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a BluetoothProximityRepository by calling
 * DataSourceModule.provideBluetoothProximityRepository with the SKMService taken from its
 * provider.
 */
public final class DataSourceModule_ProvideBluetoothProximityRepositoryFactory implements Factory<BluetoothProximityRepository> {
  private final DataSourceModule module;

  private final Provider<SKMService> serviceProvider;

  public DataSourceModule_ProvideBluetoothProximityRepositoryFactory(DataSourceModule module, Provider<SKMService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Each call reads the SKMService provider and calls the module again, and this factory holds no
   * instance between calls.
   */
  @Override
  public BluetoothProximityRepository get() {
    return provideBluetoothProximityRepository(module, serviceProvider.get());
  }

  /**
   * Keeps the provider unresolved, so the service is not obtained until get() runs.
   */
  public static DataSourceModule_ProvideBluetoothProximityRepositoryFactory create(DataSourceModule module, Provider<SKMService> serviceProvider) {
    return new DataSourceModule_ProvideBluetoothProximityRepositoryFactory(module, serviceProvider);
  }

  /**
   * Static form for callers holding an SKMService directly. checkNotNullFromProvides throws a
   * NullPointerException when the module returns null.
   */
  public static BluetoothProximityRepository provideBluetoothProximityRepository(DataSourceModule instance, SKMService service) {
    return Preconditions.checkNotNullFromProvides(instance.provideBluetoothProximityRepository(service));
  }
}
