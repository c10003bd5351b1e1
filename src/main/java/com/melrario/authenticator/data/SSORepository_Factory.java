/*
 * Dagger factory for SSORepository: get resolves an SKMService from the stored provider on each
 * call and passes it to newInstance, which calls the constructor.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SSORepository_Factory implements Factory<SSORepository> {
  private final Provider<SKMService> skmServiceProvider;

  public SSORepository_Factory(Provider<SKMService> skmServiceProvider) {
    this.skmServiceProvider = skmServiceProvider;
  }

  @Override
  public SSORepository get() {
    // A new repository object results from every call.
    return newInstance(skmServiceProvider.get());
  }

  public static SSORepository_Factory create(Provider<SKMService> skmServiceProvider) {
    return new SSORepository_Factory(skmServiceProvider);
  }

  public static SSORepository newInstance(SKMService skmService) {
    return new SSORepository(skmService);
  }
}
