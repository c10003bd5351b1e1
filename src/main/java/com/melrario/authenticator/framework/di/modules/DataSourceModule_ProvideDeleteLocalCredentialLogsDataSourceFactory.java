/*
 * Supplies a DeleteLocalCredentialLogsDataSource built by DataSourceModule from an SKMService. The
 * constructor only stores the module and the service Provider. The service is obtained on every
 * get() call and passed to the static helper, which calls the module and throws if it returns
 * null.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogsDataSource;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideDeleteLocalCredentialLogsDataSourceFactory implements Factory<DeleteLocalCredentialLogsDataSource> {
  private final DataSourceModule module;

  private final Provider<SKMService> serviceProvider;

  public DataSourceModule_ProvideDeleteLocalCredentialLogsDataSourceFactory(DataSourceModule module, Provider<SKMService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DeleteLocalCredentialLogsDataSource get() {
    return provideDeleteLocalCredentialLogsDataSource(module, serviceProvider.get());
  }

  public static DataSourceModule_ProvideDeleteLocalCredentialLogsDataSourceFactory create(DataSourceModule module, Provider<SKMService> serviceProvider) {
    return new DataSourceModule_ProvideDeleteLocalCredentialLogsDataSourceFactory(module, serviceProvider);
  }

  /**
   * Static so that a caller holding a resolved SKMService can obtain the same null-checked result
   * without building a factory.
   */
  public static DeleteLocalCredentialLogsDataSource provideDeleteLocalCredentialLogsDataSource(DataSourceModule instance, SKMService service) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeleteLocalCredentialLogsDataSource(service));
  }
}
