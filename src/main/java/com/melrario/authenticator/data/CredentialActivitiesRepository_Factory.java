/*
 * Dagger factory producing CredentialActivitiesRepository objects from a provider of SKMService.
 * create stores the provider, and get pulls a service from it on each call and builds a new
 * repository through newInstance, which also works directly with an already resolved service.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CredentialActivitiesRepository_Factory implements Factory<CredentialActivitiesRepository> {
  private final Provider<SKMService> skmServiceProvider;

  public CredentialActivitiesRepository_Factory(Provider<SKMService> skmServiceProvider) {
    this.skmServiceProvider = skmServiceProvider;
  }

  @Override
  public CredentialActivitiesRepository get() {
    return newInstance(skmServiceProvider.get());
  }

  public static CredentialActivitiesRepository_Factory create(
      Provider<SKMService> skmServiceProvider) {
    return new CredentialActivitiesRepository_Factory(skmServiceProvider);
  }

  public static CredentialActivitiesRepository newInstance(SKMService skmService) {
    return new CredentialActivitiesRepository(skmService);
  }
}
