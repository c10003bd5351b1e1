/*
 * Builds a SignDataSource from an SKMService and a SignMapper through DataSourceModule. Both are
 * stored as Providers and resolved only inside get(), the service before the mapper. The static
 * helper then calls the module and throws NullPointerException if it returns null.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.gate.remoteHSM.sign.SignDataSource;
import com.melrario.authenticator.framework.network.SKMService;
import com.melrario.authenticator.framework.network.mapper.SignMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideSignDataSourceFactory implements Factory<SignDataSource> {
  private final DataSourceModule module;

  private final Provider<SKMService> serviceProvider;

  /**
   * Resolved after serviceProvider in get(), because Java evaluates call arguments left to right.
   */
  private final Provider<SignMapper> mapperProvider;

  public DataSourceModule_ProvideSignDataSourceFactory(DataSourceModule module, Provider<SKMService> serviceProvider, Provider<SignMapper> mapperProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public SignDataSource get() {
    return provideSignDataSource(module, serviceProvider.get(), mapperProvider.get());
  }

  public static DataSourceModule_ProvideSignDataSourceFactory create(DataSourceModule module, Provider<SKMService> serviceProvider, Provider<SignMapper> mapperProvider) {
    return new DataSourceModule_ProvideSignDataSourceFactory(module, serviceProvider, mapperProvider);
  }

  /**
   * Shared by get() and by direct callers, so the null check applies on both paths.
   */
  public static SignDataSource provideSignDataSource(DataSourceModule instance, SKMService service, SignMapper mapper) {
    return Preconditions.checkNotNullFromProvides(instance.provideSignDataSource(service, mapper));
  }
}
