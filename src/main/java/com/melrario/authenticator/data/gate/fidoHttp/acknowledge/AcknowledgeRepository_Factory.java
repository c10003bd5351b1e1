/*
 * Dagger factory that builds a new AcknowledgeRepository on each get(), around the
 * AcknowledgeDataSource its provider returns at that moment.
 */
package com.melrario.authenticator.data.gate.fidoHttp.acknowledge;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AcknowledgeRepository_Factory implements Factory<AcknowledgeRepository> {
  private final Provider<AcknowledgeDataSource> dataSourceProvider;

  public AcknowledgeRepository_Factory(Provider<AcknowledgeDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public AcknowledgeRepository get() {
    return newInstance(dataSourceProvider.get());
  }

  public static AcknowledgeRepository_Factory create(Provider<AcknowledgeDataSource> dataSourceProvider) {
    return new AcknowledgeRepository_Factory(dataSourceProvider);
  }

  /**
   * The path get() uses; code holding a data source can build the repository here without a
   * provider.
   */
  public static AcknowledgeRepository newInstance(AcknowledgeDataSource dataSource) {
    return new AcknowledgeRepository(dataSource);
  }
}
