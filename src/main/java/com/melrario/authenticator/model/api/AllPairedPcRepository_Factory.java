/*
 * Builds AllPairedPcRepository instances for Dagger. get takes a data source from the provider and
 * passes it to newInstance, which calls the constructor. create only wraps the provider, so each
 * get builds a new repository with whatever data source the provider returns.
 */
package com.melrario.authenticator.model.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AllPairedPcRepository_Factory implements Factory<AllPairedPcRepository> {
  private final Provider<AllPairedPcDataSource> dataSourceProvider;

  public AllPairedPcRepository_Factory(Provider<AllPairedPcDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public AllPairedPcRepository get() {
    return newInstance(dataSourceProvider.get());
  }

  public static AllPairedPcRepository_Factory create(Provider<AllPairedPcDataSource> dataSourceProvider) {
    return new AllPairedPcRepository_Factory(dataSourceProvider);
  }

  public static AllPairedPcRepository newInstance(AllPairedPcDataSource dataSource) {
    return new AllPairedPcRepository(dataSource);
  }
}
