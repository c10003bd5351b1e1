/*
 * Supplies SecurityKeySettingsRepository objects to Dagger from an SKMService provider: get()
 * obtains a service from it and passes it to newInstance, so each call yields a separately
 * constructed repository.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityKeySettingsRepository_Factory implements Factory<SecurityKeySettingsRepository> {
  private final Provider<SKMService> skmServiceProvider;

  public SecurityKeySettingsRepository_Factory(Provider<SKMService> skmServiceProvider) {
    this.skmServiceProvider = skmServiceProvider;
  }

  @Override
  public SecurityKeySettingsRepository get() {
    return newInstance(skmServiceProvider.get());
  }

  public static SecurityKeySettingsRepository_Factory create(
      Provider<SKMService> skmServiceProvider) {
    return new SecurityKeySettingsRepository_Factory(skmServiceProvider);
  }

  /**
   * Lets code that already holds an SKMService build the repository the same way get() does.
   */
  public static SecurityKeySettingsRepository newInstance(SKMService skmService) {
    return new SecurityKeySettingsRepository(skmService);
  }
}
