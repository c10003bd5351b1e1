/*
 * Provides an UpdateNotifyIdDataSource that DataSourceModule builds from an SKMService. The
 * service Provider is held until get(), which resolves it and delegates to the static helper. The
 * helper calls the module and converts a null result into a NullPointerException.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.gate.notifyservice.UpdateNotifyIdDataSource;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideUpdateNotifyIdDataSourceFactory implements Factory<UpdateNotifyIdDataSource> {
  private final DataSourceModule module;

  private final Provider<SKMService> serviceProvider;

  public DataSourceModule_ProvideUpdateNotifyIdDataSourceFactory(DataSourceModule module, Provider<SKMService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public UpdateNotifyIdDataSource get() {
    return provideUpdateNotifyIdDataSource(module, serviceProvider.get());
  }

  /**
   * Stores its arguments like the constructor; no Provider is resolved until get() runs.
   */
  public static DataSourceModule_ProvideUpdateNotifyIdDataSourceFactory create(DataSourceModule module, Provider<SKMService> serviceProvider) {
    return new DataSourceModule_ProvideUpdateNotifyIdDataSourceFactory(module, serviceProvider);
  }

  public static UpdateNotifyIdDataSource provideUpdateNotifyIdDataSource(DataSourceModule instance, SKMService service) {
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateNotifyIdDataSource(service));
  }
}
