/*
 * Creates AutoEnrollmentRepository instances for Dagger: the factory holds an
 * AutoEnrollmentDataSource provider, and get() resolves it and hands the data source to
 * newInstance, which calls the constructor.
 */
package com.melrario.authenticator.data.gate.autoEnrollment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoEnrollmentRepository_Factory implements Factory<AutoEnrollmentRepository> {
  private final Provider<AutoEnrollmentDataSource> dataSourceProvider;

  public AutoEnrollmentRepository_Factory(
      Provider<AutoEnrollmentDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public AutoEnrollmentRepository get() {
    return newInstance(dataSourceProvider.get());
  }

  public static AutoEnrollmentRepository_Factory create(
      Provider<AutoEnrollmentDataSource> dataSourceProvider) {
    return new AutoEnrollmentRepository_Factory(dataSourceProvider);
  }

  /**
   * Static, so the repository can be built from a data source already in hand without going
   * through a provider.
   */
  public static AutoEnrollmentRepository newInstance(AutoEnrollmentDataSource dataSource) {
    return new AutoEnrollmentRepository(dataSource);
  }
}
