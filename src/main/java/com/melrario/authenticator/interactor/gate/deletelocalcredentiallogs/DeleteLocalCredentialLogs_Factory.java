/*
 * Produces DeleteLocalCredentialLogs interactors. get asks the stored Provider for a
 * DeleteLocalCredentialLogsRepository and hands it to newInstance, so each call yields a new
 * interactor around whatever repository the provider returns.
 */
package com.melrario.authenticator.interactor.gate.deletelocalcredentiallogs;

import com.melrario.authenticator.data.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteLocalCredentialLogs_Factory implements Factory<DeleteLocalCredentialLogs> {
  private final Provider<DeleteLocalCredentialLogsRepository> repositoryProvider;

  public DeleteLocalCredentialLogs_Factory(
      Provider<DeleteLocalCredentialLogsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteLocalCredentialLogs get() {
    return newInstance(repositoryProvider.get());
  }

  public static DeleteLocalCredentialLogs_Factory create(
      Provider<DeleteLocalCredentialLogsRepository> repositoryProvider) {
    return new DeleteLocalCredentialLogs_Factory(repositoryProvider);
  }

  /**
   * Can be used without a Provider when the caller already has a repository, since it only calls
   * the constructor.
   */
  public static DeleteLocalCredentialLogs newInstance(DeleteLocalCredentialLogsRepository repository) {
    return new DeleteLocalCredentialLogs(repository);
  }
}
