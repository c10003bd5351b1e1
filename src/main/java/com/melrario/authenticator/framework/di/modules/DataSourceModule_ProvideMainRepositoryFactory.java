/*
 * Produces a MainRepository from an SKMService via DataSourceModule. get() resolves the service at
 * call time and delegates to the static helper, which refuses a null result by throwing
 * NullPointerException.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.MainRepository;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideMainRepositoryFactory implements Factory<MainRepository> {
  private final DataSourceModule module;

  private final Provider<SKMService> serviceProvider;

  public DataSourceModule_ProvideMainRepositoryFactory(DataSourceModule module, Provider<SKMService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MainRepository get() {
    // Nothing is stored between calls, so two get() calls make two module calls.
    return provideMainRepository(module, serviceProvider.get());
  }

  public static DataSourceModule_ProvideMainRepositoryFactory create(DataSourceModule module, Provider<SKMService> serviceProvider) {
    return new DataSourceModule_ProvideMainRepositoryFactory(module, serviceProvider);
  }

  public static MainRepository provideMainRepository(DataSourceModule instance, SKMService service) {
    return Preconditions.checkNotNullFromProvides(instance.provideMainRepository(service));
  }
}
