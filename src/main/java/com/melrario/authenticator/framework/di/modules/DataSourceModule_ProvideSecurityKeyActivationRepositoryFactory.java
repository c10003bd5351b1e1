/*
 * Provides a SecurityKeyActivationRepository that DataSourceModule builds from an SKMService. The
 * factory stores the module and a Provider for the service, and resolves the service each time
 * get() runs. The call is routed through the static helper, so the null check is applied on every
 * path.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.SecurityKeyActivationRepository;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideSecurityKeyActivationRepositoryFactory implements Factory<SecurityKeyActivationRepository> {
  private final DataSourceModule module;

  private final Provider<SKMService> serviceProvider;

  public DataSourceModule_ProvideSecurityKeyActivationRepositoryFactory(DataSourceModule module, Provider<SKMService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SecurityKeyActivationRepository get() {
    // The service is looked up here rather than in the constructor, which defers its creation
    // until a repository is requested.
    return provideSecurityKeyActivationRepository(module, serviceProvider.get());
  }

  public static DataSourceModule_ProvideSecurityKeyActivationRepositoryFactory create(DataSourceModule module, Provider<SKMService> serviceProvider) {
    return new DataSourceModule_ProvideSecurityKeyActivationRepositoryFactory(module, serviceProvider);
  }

  public static SecurityKeyActivationRepository provideSecurityKeyActivationRepository(DataSourceModule instance, SKMService service) {
    return Preconditions.checkNotNullFromProvides(instance.provideSecurityKeyActivationRepository(service));
  }
}
