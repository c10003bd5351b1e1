/*
 * Supplies UpgradeRepository objects to Dagger by resolving an UpgradeDataSource provider inside
 * get() and passing the data source to newInstance, which constructs the repository.
 */
package com.melrario.authenticator.data.gate.account.status;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpgradeRepository_Factory implements Factory<UpgradeRepository> {
  private final Provider<UpgradeDataSource> dataSourceProvider;

  public UpgradeRepository_Factory(Provider<UpgradeDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * A new repository is built on each call, and the data source is requested only at that moment.
   */
  @Override
  public UpgradeRepository get() {
    return newInstance(dataSourceProvider.get());
  }

  public static UpgradeRepository_Factory create(Provider<UpgradeDataSource> dataSourceProvider) {
    return new UpgradeRepository_Factory(dataSourceProvider);
  }

  public static UpgradeRepository newInstance(UpgradeDataSource dataSource) {
    return new UpgradeRepository(dataSource);
  }
}
