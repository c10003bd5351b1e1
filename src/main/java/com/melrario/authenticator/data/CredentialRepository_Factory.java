/*
 * Dagger factory for CredentialRepository: create wraps a provider of SKMService, and get resolves
 * the service on each call and passes it to newInstance, which calls the constructor.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CredentialRepository_Factory implements Factory<CredentialRepository> {
  private final Provider<SKMService> skmServiceProvider;

  public CredentialRepository_Factory(Provider<SKMService> skmServiceProvider) {
    this.skmServiceProvider = skmServiceProvider;
  }

  @Override
  public CredentialRepository get() {
    // Each call returns a newly constructed repository.
    return newInstance(skmServiceProvider.get());
  }

  public static CredentialRepository_Factory create(Provider<SKMService> skmServiceProvider) {
    return new CredentialRepository_Factory(skmServiceProvider);
  }

  public static CredentialRepository newInstance(SKMService skmService) {
    return new CredentialRepository(skmService);
  }
}
