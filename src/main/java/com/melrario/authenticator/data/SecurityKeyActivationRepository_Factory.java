/*
 * Supplies SecurityKeyActivationRepository objects to the Dagger graph: get() asks the held
 * SKMService provider for a service and passes it to newInstance, which calls the constructor, so
 * each get() call builds a fresh repository.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityKeyActivationRepository_Factory implements Factory<SecurityKeyActivationRepository> {
  private final Provider<SKMService> skmServiceProvider;

  public SecurityKeyActivationRepository_Factory(Provider<SKMService> skmServiceProvider) {
    this.skmServiceProvider = skmServiceProvider;
  }

  /**
   * The service is fetched only here, at each call, and not when the factory is made.
   */
  @Override
  public SecurityKeyActivationRepository get() {
    return newInstance(skmServiceProvider.get());
  }

  public static SecurityKeyActivationRepository_Factory create(
      Provider<SKMService> skmServiceProvider) {
    return new SecurityKeyActivationRepository_Factory(skmServiceProvider);
  }

  public static SecurityKeyActivationRepository newInstance(SKMService skmService) {
    return new SecurityKeyActivationRepository(skmService);
  }
}
