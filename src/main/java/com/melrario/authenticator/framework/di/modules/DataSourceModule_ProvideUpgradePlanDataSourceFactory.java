/*
 * Supplies an UpgradeDataSource by passing an SKMService to the provideUpgradePlanDataSource
 * method of DataSourceModule. get() resolves the service at call time and delegates to the static
 * helper, which throws NullPointerException if the module returns null.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.gate.account.status.UpgradeDataSource;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideUpgradePlanDataSourceFactory implements Factory<UpgradeDataSource> {
  private final DataSourceModule module;

  private final Provider<SKMService> serviceProvider;

  public DataSourceModule_ProvideUpgradePlanDataSourceFactory(DataSourceModule module, Provider<SKMService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public UpgradeDataSource get() {
    // No instance is cached, so every call reaches the module again with a freshly resolved
    // service.
    return provideUpgradePlanDataSource(module, serviceProvider.get());
  }

  public static DataSourceModule_ProvideUpgradePlanDataSourceFactory create(DataSourceModule module, Provider<SKMService> serviceProvider) {
    return new DataSourceModule_ProvideUpgradePlanDataSourceFactory(module, serviceProvider);
  }

  public static UpgradeDataSource provideUpgradePlanDataSource(DataSourceModule instance, SKMService service) {
    return Preconditions.checkNotNullFromProvides(instance.provideUpgradePlanDataSource(service));
  }
}
