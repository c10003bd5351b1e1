/*
 * Dagger factory creating CredentialsSyncRepository objects. The SKMService provider passed to
 * create is asked for a service on every get call, and that service goes to newInstance, which can
 * also be called on its own with a resolved service.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CredentialsSyncRepository_Factory implements Factory<CredentialsSyncRepository> {
  private final Provider<SKMService> skmServiceProvider;

  public CredentialsSyncRepository_Factory(Provider<SKMService> skmServiceProvider) {
    this.skmServiceProvider = skmServiceProvider;
  }

  @Override
  public CredentialsSyncRepository get() {
    return newInstance(skmServiceProvider.get());
  }

  public static CredentialsSyncRepository_Factory create(Provider<SKMService> skmServiceProvider) {
    return new CredentialsSyncRepository_Factory(skmServiceProvider);
  }

  public static CredentialsSyncRepository newInstance(SKMService skmService) {
    return new CredentialsSyncRepository(skmService);
  }
}
