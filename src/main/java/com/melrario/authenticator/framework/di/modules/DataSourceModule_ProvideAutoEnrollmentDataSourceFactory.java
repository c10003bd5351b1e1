package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.gate.autoEnrollment.AutoEnrollmentDataSource;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies an AutoEnrollmentDataSource by calling DataSourceModule.provideAutoEnrollmentDataSource
 * with the SKMService taken from its provider.
 */
public final class DataSourceModule_ProvideAutoEnrollmentDataSourceFactory implements Factory<AutoEnrollmentDataSource> {
  private final DataSourceModule module;

  private final Provider<SKMService> serviceProvider;

  public DataSourceModule_ProvideAutoEnrollmentDataSourceFactory(DataSourceModule module, Provider<SKMService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Each call reads the SKMService provider and builds through the module again, and nothing is
   * cached in this factory.
   */
  @Override
  public AutoEnrollmentDataSource get() {
    return provideAutoEnrollmentDataSource(module, serviceProvider.get());
  }

  /**
   * The service provider is held rather than resolved, so lookup waits until get() runs.
   */
  public static DataSourceModule_ProvideAutoEnrollmentDataSourceFactory create(DataSourceModule module, Provider<SKMService> serviceProvider) {
    return new DataSourceModule_ProvideAutoEnrollmentDataSourceFactory(module, serviceProvider);
  }

  /**
   * Static form for callers holding an SKMService. checkNotNullFromProvides turns a null result
   * from the module into a NullPointerException.
   */
  public static AutoEnrollmentDataSource provideAutoEnrollmentDataSource(DataSourceModule instance, SKMService service) {
    return Preconditions.checkNotNullFromProvides(instance.provideAutoEnrollmentDataSource(service));
  }
}
