package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.gate.fidoHttp.pair.PairingDataSource;
import com.melrario.authenticator.framework.network.IDMPService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the PairingDataSource by calling DataSourceModule.provideBindingDataSource with the
 * IDMPService taken from its provider.
 */
public final class DataSourceModule_ProvideBindingDataSourceFactory implements Factory<PairingDataSource> {
  private final DataSourceModule module;

  private final Provider<IDMPService> serviceProvider;

  public DataSourceModule_ProvideBindingDataSourceFactory(DataSourceModule module, Provider<IDMPService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Every call reads the provider and calls the module anew, and no result is kept here.
   */
  @Override
  public PairingDataSource get() {
    return provideBindingDataSource(module, serviceProvider.get());
  }

  /**
   * Stores only the provider, so the service is not obtained before get() runs.
   */
  public static DataSourceModule_ProvideBindingDataSourceFactory create(DataSourceModule module, Provider<IDMPService> serviceProvider) {
    return new DataSourceModule_ProvideBindingDataSourceFactory(module, serviceProvider);
  }

  /**
   * Static form for callers holding the service directly. A null from the module raises a
   * NullPointerException in checkNotNullFromProvides.
   */
  public static PairingDataSource provideBindingDataSource(DataSourceModule instance, IDMPService service) {
    return Preconditions.checkNotNullFromProvides(instance.provideBindingDataSource(service));
  }
}
