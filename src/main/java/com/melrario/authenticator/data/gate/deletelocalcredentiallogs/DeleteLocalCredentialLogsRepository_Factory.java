/*
 * Dagger factory for DeleteLocalCredentialLogsRepository. Each get() fetches a
 * DeleteLocalCredentialLogsDataSource from the provider and passes it to newInstance, which
 * constructs a new repository, so two calls give two repositories even when the provider returns
 * the same source.
 */
package com.melrario.authenticator.data.gate.deletelocalcredentiallogs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteLocalCredentialLogsRepository_Factory implements Factory<DeleteLocalCredentialLogsRepository> {
  private final Provider<DeleteLocalCredentialLogsDataSource> dataSourceProvider;

  public DeleteLocalCredentialLogsRepository_Factory(Provider<DeleteLocalCredentialLogsDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public DeleteLocalCredentialLogsRepository get() {
    // The provider is asked again on every call; nothing is held between calls.
    return newInstance(dataSourceProvider.get());
  }

  public static DeleteLocalCredentialLogsRepository_Factory create(Provider<DeleteLocalCredentialLogsDataSource> dataSourceProvider) {
    return new DeleteLocalCredentialLogsRepository_Factory(dataSourceProvider);
  }

  public static DeleteLocalCredentialLogsRepository newInstance(DeleteLocalCredentialLogsDataSource dataSource) {
    return new DeleteLocalCredentialLogsRepository(dataSource);
  }
}
