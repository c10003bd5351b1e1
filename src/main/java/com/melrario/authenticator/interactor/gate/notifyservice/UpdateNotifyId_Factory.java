/*
 * Creates UpdateNotifyId interactors. get obtains an UpdateNotifyIdRepository from the injected
 * Provider and forwards it to the static newInstance, which returns a new UpdateNotifyId each
 * time.
 */
package com.melrario.authenticator.interactor.gate.notifyservice;

import com.melrario.authenticator.data.gate.notifyservice.UpdateNotifyIdRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateNotifyId_Factory implements Factory<UpdateNotifyId> {
  private final Provider<UpdateNotifyIdRepository> repositoryProvider;

  public UpdateNotifyId_Factory(Provider<UpdateNotifyIdRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateNotifyId get() {
    return newInstance(repositoryProvider.get());
  }

  public static UpdateNotifyId_Factory create(
      Provider<UpdateNotifyIdRepository> repositoryProvider) {
    return new UpdateNotifyId_Factory(repositoryProvider);
  }

  /**
   * Can also be called directly with a repository already in hand, skipping the Provider entirely.
   */
  public static UpdateNotifyId newInstance(UpdateNotifyIdRepository repository) {
    return new UpdateNotifyId(repository);
  }
}
