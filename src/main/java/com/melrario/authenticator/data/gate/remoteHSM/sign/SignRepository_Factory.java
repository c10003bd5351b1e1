/*
 * Dagger factory producing a new SignRepository on each get(), built around the SignDataSource
 * obtained from the provider.
 */
package com.melrario.authenticator.data.gate.remoteHSM.sign;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignRepository_Factory implements Factory<SignRepository> {
  private final Provider<SignDataSource> dataSourceProvider;

  public SignRepository_Factory(Provider<SignDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public SignRepository get() {
    // Provider first, then construction; if the provider throws, get() ends before any repository
    // exists.
    return newInstance(dataSourceProvider.get());
  }

  public static SignRepository_Factory create(Provider<SignDataSource> dataSourceProvider) {
    return new SignRepository_Factory(dataSourceProvider);
  }

  public static SignRepository newInstance(SignDataSource dataSource) {
    return new SignRepository(dataSource);
  }
}
