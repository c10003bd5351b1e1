/*
 * Supplies an AcknowledgeDataSource by passing an IDMPService from serviceProvider to
 * DataSourceModule.provideAcknowledgeDataSource. The constructor only stores the module and
 * provider; the service is resolved inside get(), and the static helper ensures the graph never
 * receives a null data source.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.gate.fidoHttp.acknowledge.AcknowledgeDataSource;
import com.melrario.authenticator.framework.network.IDMPService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideAcknowledgeDataSourceFactory implements Factory<AcknowledgeDataSource> {
  private final DataSourceModule module;

  private final Provider<IDMPService> serviceProvider;

  public DataSourceModule_ProvideAcknowledgeDataSourceFactory(DataSourceModule module,
      Provider<IDMPService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AcknowledgeDataSource get() {
    // The service is obtained per request, so building this factory does not require the service
    // to exist yet.
    return provideAcknowledgeDataSource(module, serviceProvider.get());
  }

  /**
   * The static create wraps the constructor and performs no lookups of its own.
   */
  public static DataSourceModule_ProvideAcknowledgeDataSourceFactory create(DataSourceModule module,
      Provider<IDMPService> serviceProvider) {
    return new DataSourceModule_ProvideAcknowledgeDataSourceFactory(module, serviceProvider);
  }

  public static AcknowledgeDataSource provideAcknowledgeDataSource(DataSourceModule instance,
      IDMPService service) {
    // checkNotNullFromProvides turns a null data source from the module into an immediate
    // NullPointerException rather than a failure at first use.
    return Preconditions.checkNotNullFromProvides(instance.provideAcknowledgeDataSource(service));
  }
}
