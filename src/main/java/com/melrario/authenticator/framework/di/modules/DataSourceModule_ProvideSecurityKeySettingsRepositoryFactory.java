/*
 * Supplies a SecurityKeySettingsRepository made by DataSourceModule from an SKMService.
 * Construction only stores the module and the service Provider. Each get() fetches the service and
 * calls the static helper, which makes the module call and rejects null.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.SecurityKeySettingsRepository;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideSecurityKeySettingsRepositoryFactory implements Factory<SecurityKeySettingsRepository> {
  private final DataSourceModule module;

  private final Provider<SKMService> serviceProvider;

  public DataSourceModule_ProvideSecurityKeySettingsRepositoryFactory(DataSourceModule module, Provider<SKMService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SecurityKeySettingsRepository get() {
    return provideSecurityKeySettingsRepository(module, serviceProvider.get());
  }

  public static DataSourceModule_ProvideSecurityKeySettingsRepositoryFactory create(DataSourceModule module, Provider<SKMService> serviceProvider) {
    return new DataSourceModule_ProvideSecurityKeySettingsRepositoryFactory(module, serviceProvider);
  }

  /**
   * Usable directly with a resolved SKMService, giving the same null-checked result as get()
   * without a factory instance.
   */
  public static SecurityKeySettingsRepository provideSecurityKeySettingsRepository(DataSourceModule instance, SKMService service) {
    return Preconditions.checkNotNullFromProvides(instance.provideSecurityKeySettingsRepository(service));
  }
}
