/*
 * Dagger factory for CreateKeyRepository: each get() pulls a CreateKeyDataSource from the provider
 * and wraps it in a newly constructed repository.
 */
package com.melrario.authenticator.data.gate.remoteHSM.createkey;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateKeyRepository_Factory implements Factory<CreateKeyRepository> {
  private final Provider<CreateKeyDataSource> dataSourceProvider;

  public CreateKeyRepository_Factory(Provider<CreateKeyDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public CreateKeyRepository get() {
    return newInstance(dataSourceProvider.get());
  }

  /**
   * Wraps the provider without calling it, so the data source is resolved only when get() runs.
   */
  public static CreateKeyRepository_Factory create(Provider<CreateKeyDataSource> dataSourceProvider) {
    return new CreateKeyRepository_Factory(dataSourceProvider);
  }

  public static CreateKeyRepository newInstance(CreateKeyDataSource dataSource) {
    return new CreateKeyRepository(dataSource);
  }
}
