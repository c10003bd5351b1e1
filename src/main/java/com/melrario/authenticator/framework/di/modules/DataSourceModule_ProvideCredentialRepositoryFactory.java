package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.CredentialRepository;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a CredentialRepository by calling DataSourceModule.provideCredentialRepository with the
 * SKMService taken from its provider.
 */
public final class DataSourceModule_ProvideCredentialRepositoryFactory implements Factory<CredentialRepository> {
  private final DataSourceModule module;

  private final Provider<SKMService> serviceProvider;

  public DataSourceModule_ProvideCredentialRepositoryFactory(DataSourceModule module, Provider<SKMService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Every call reads the provider and builds through the module again, and no repository is kept
   * here.
   */
  @Override
  public CredentialRepository get() {
    return provideCredentialRepository(module, serviceProvider.get());
  }

  /**
   * Stores the provider unresolved, so the service is looked up only when get() runs.
   */
  public static DataSourceModule_ProvideCredentialRepositoryFactory create(DataSourceModule module, Provider<SKMService> serviceProvider) {
    return new DataSourceModule_ProvideCredentialRepositoryFactory(module, serviceProvider);
  }

  /**
   * Static form for callers holding an SKMService directly. A null result from the module becomes
   * a NullPointerException in checkNotNullFromProvides.
   */
  public static CredentialRepository provideCredentialRepository(DataSourceModule instance, SKMService service) {
    return Preconditions.checkNotNullFromProvides(instance.provideCredentialRepository(service));
  }
}
