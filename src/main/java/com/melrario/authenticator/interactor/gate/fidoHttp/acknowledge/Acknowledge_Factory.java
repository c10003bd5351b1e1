/*
 * Builds Acknowledge interactors for dependency injection. The held Provider supplies an
 * AcknowledgeRepository each time get runs, and the static newInstance turns it into a new
 * Acknowledge.
 */
package com.melrario.authenticator.interactor.gate.fidoHttp.acknowledge;

import com.melrario.authenticator.data.gate.fidoHttp.acknowledge.AcknowledgeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Acknowledge_Factory implements Factory<Acknowledge> {
  /**
   * The repository is not fetched when the factory is built, only inside get.
   */
  private final Provider<AcknowledgeRepository> repositoryProvider;

  public Acknowledge_Factory(Provider<AcknowledgeRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Acknowledge get() {
    return newInstance(repositoryProvider.get());
  }

  public static Acknowledge_Factory create(Provider<AcknowledgeRepository> repositoryProvider) {
    return new Acknowledge_Factory(repositoryProvider);
  }

  public static Acknowledge newInstance(AcknowledgeRepository repository) {
    return new Acknowledge(repository);
  }
}
