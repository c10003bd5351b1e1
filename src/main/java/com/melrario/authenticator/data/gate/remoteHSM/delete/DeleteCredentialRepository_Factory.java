/*
 * Dagger factory for DeleteCredentialRepository. On every get() it resolves a
 * DeleteCredentialDataSource through its provider and constructs a new repository from it, never
 * reusing an earlier one.
 */
package com.melrario.authenticator.data.gate.remoteHSM.delete;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteCredentialRepository_Factory implements Factory<DeleteCredentialRepository> {
  private final Provider<DeleteCredentialDataSource> dataSourceProvider;

  public DeleteCredentialRepository_Factory(Provider<DeleteCredentialDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public DeleteCredentialRepository get() {
    return newInstance(dataSourceProvider.get());
  }

  public static DeleteCredentialRepository_Factory create(Provider<DeleteCredentialDataSource> dataSourceProvider) {
    return new DeleteCredentialRepository_Factory(dataSourceProvider);
  }

  /**
   * Callers that already hold a data source can build the repository here directly.
   */
  public static DeleteCredentialRepository newInstance(DeleteCredentialDataSource dataSource) {
    return new DeleteCredentialRepository(dataSource);
  }
}
