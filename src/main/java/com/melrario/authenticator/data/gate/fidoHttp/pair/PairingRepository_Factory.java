/*
 * Dagger factory for PairingRepository: get() resolves a PairingDataSource through the provider
 * and constructs a fresh repository around it each time.
 */
package com.melrario.authenticator.data.gate.fidoHttp.pair;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PairingRepository_Factory implements Factory<PairingRepository> {
  private final Provider<PairingDataSource> dataSourceProvider;

  public PairingRepository_Factory(Provider<PairingDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public PairingRepository get() {
    return newInstance(dataSourceProvider.get());
  }

  /**
   * Only stores the provider; no data source is requested until get() runs.
   */
  public static PairingRepository_Factory create(Provider<PairingDataSource> dataSourceProvider) {
    return new PairingRepository_Factory(dataSourceProvider);
  }

  public static PairingRepository newInstance(PairingDataSource dataSource) {
    return new PairingRepository(dataSource);
  }
}
