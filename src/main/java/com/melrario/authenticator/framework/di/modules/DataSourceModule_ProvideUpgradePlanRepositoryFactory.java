/*
 * Produces a SubscriptionPlansRepository from an SKMService through the module method
 * provideUpgradePlanRepository, so the method and factory names differ from the returned type.
 * get() resolves the service when called and goes through the static helper, which null-checks the
 * module result.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.SubscriptionPlansRepository;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideUpgradePlanRepositoryFactory implements Factory<SubscriptionPlansRepository> {
  private final DataSourceModule module;

  private final Provider<SKMService> serviceProvider;

  public DataSourceModule_ProvideUpgradePlanRepositoryFactory(DataSourceModule module, Provider<SKMService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SubscriptionPlansRepository get() {
    return provideUpgradePlanRepository(module, serviceProvider.get());
  }

  public static DataSourceModule_ProvideUpgradePlanRepositoryFactory create(DataSourceModule module, Provider<SKMService> serviceProvider) {
    return new DataSourceModule_ProvideUpgradePlanRepositoryFactory(module, serviceProvider);
  }

  /**
   * Throws NullPointerException when the module returns null.
   */
  public static SubscriptionPlansRepository provideUpgradePlanRepository(DataSourceModule instance, SKMService service) {
    return Preconditions.checkNotNullFromProvides(instance.provideUpgradePlanRepository(service));
  }
}
