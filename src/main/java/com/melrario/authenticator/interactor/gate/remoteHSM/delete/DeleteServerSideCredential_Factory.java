/*
 * Produces DeleteServerSideCredential interactors backed by a DeleteCredentialRepository. get
 * pulls a repository from the held Provider and passes it to newInstance, which constructs the
 * interactor, so every call returns a new object.
 */
package com.melrario.authenticator.interactor.gate.remoteHSM.delete;

import com.melrario.authenticator.data.gate.remoteHSM.delete.DeleteCredentialRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteServerSideCredential_Factory implements Factory<DeleteServerSideCredential> {
  private final Provider<DeleteCredentialRepository> repositoryProvider;

  public DeleteServerSideCredential_Factory(
      Provider<DeleteCredentialRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteServerSideCredential get() {
    return newInstance(repositoryProvider.get());
  }

  public static DeleteServerSideCredential_Factory create(
      Provider<DeleteCredentialRepository> repositoryProvider) {
    return new DeleteServerSideCredential_Factory(repositoryProvider);
  }

  /**
   * Takes a DeleteCredentialRepository, not a type named after the interactor, so anyone building
   * one by hand must pass that repository type.
   */
  public static DeleteServerSideCredential newInstance(DeleteCredentialRepository repository) {
    return new DeleteServerSideCredential(repository);
  }
}
