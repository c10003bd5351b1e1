/*
 * Builds a DeleteCredentialDataSource from an SKMService and a DeleteCredentialMapper through
 * DataSourceModule. Both dependencies are held as Providers and resolved only inside get(), the
 * service first and the mapper second. They are then handed to the static helper, which calls the
 * module and rejects a null result.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.gate.remoteHSM.delete.DeleteCredentialDataSource;
import com.melrario.authenticator.framework.network.SKMService;
import com.melrario.authenticator.framework.network.mapper.DeleteCredentialMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideDeleteCredentialFactory implements Factory<DeleteCredentialDataSource> {
  private final DataSourceModule module;

  private final Provider<SKMService> serviceProvider;

  private final Provider<DeleteCredentialMapper> mapperProvider;

  public DataSourceModule_ProvideDeleteCredentialFactory(DataSourceModule module, Provider<SKMService> serviceProvider, Provider<DeleteCredentialMapper> mapperProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public DeleteCredentialDataSource get() {
    // Java evaluates arguments left to right, so serviceProvider.get() runs before
    // mapperProvider.get(); if the first throws, the second is never asked.
    return provideDeleteCredential(module, serviceProvider.get(), mapperProvider.get());
  }

  public static DataSourceModule_ProvideDeleteCredentialFactory create(DataSourceModule module, Provider<SKMService> serviceProvider, Provider<DeleteCredentialMapper> mapperProvider) {
    return new DataSourceModule_ProvideDeleteCredentialFactory(module, serviceProvider, mapperProvider);
  }

  /**
   * Can be called directly with already-built dependencies; throws NullPointerException if the
   * module returns null.
   */
  public static DeleteCredentialDataSource provideDeleteCredential(DataSourceModule instance, SKMService service, DeleteCredentialMapper mapper) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeleteCredential(service, mapper));
  }
}
