package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.framework.network.IDMPService;
import com.melrario.authenticator.model.api.AllPairedPcDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies an AllPairedPcDataSource by calling DataSourceModule.provideAllPairedPcDataSource with
 * the IDMPService taken from its provider.
 */
public final class DataSourceModule_ProvideAllPairedPcDataSourceFactory implements Factory<AllPairedPcDataSource> {
  private final DataSourceModule module;

  private final Provider<IDMPService> serviceProvider;

  public DataSourceModule_ProvideAllPairedPcDataSourceFactory(DataSourceModule module, Provider<IDMPService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Every call reads the provider and calls the module again, and no instance is kept here.
   */
  @Override
  public AllPairedPcDataSource get() {
    return provideAllPairedPcDataSource(module, serviceProvider.get());
  }

  /**
   * Only providers are stored, so the service is not obtained until get() runs.
   */
  public static DataSourceModule_ProvideAllPairedPcDataSourceFactory create(DataSourceModule module, Provider<IDMPService> serviceProvider) {
    return new DataSourceModule_ProvideAllPairedPcDataSourceFactory(module, serviceProvider);
  }

  /**
   * Static form for callers holding the service directly. A null result from the module raises a
   * NullPointerException in checkNotNullFromProvides.
   */
  public static AllPairedPcDataSource provideAllPairedPcDataSource(DataSourceModule instance, IDMPService service) {
    return Preconditions.checkNotNullFromProvides(instance.provideAllPairedPcDataSource(service));
  }
}
