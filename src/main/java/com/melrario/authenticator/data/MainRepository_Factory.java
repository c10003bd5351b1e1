/*
 * Dagger factory for MainRepository: the stored SKMService provider is resolved on each get call,
 * and newInstance passes that service to the constructor.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainRepository_Factory implements Factory<MainRepository> {
  private final Provider<SKMService> skmServiceProvider;

  public MainRepository_Factory(Provider<SKMService> skmServiceProvider) {
    this.skmServiceProvider = skmServiceProvider;
  }

  @Override
  public MainRepository get() {
    // Each call builds a new repository object.
    return newInstance(skmServiceProvider.get());
  }

  public static MainRepository_Factory create(Provider<SKMService> skmServiceProvider) {
    return new MainRepository_Factory(skmServiceProvider);
  }

  public static MainRepository newInstance(SKMService skmService) {
    return new MainRepository(skmService);
  }
}
