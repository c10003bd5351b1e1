/*
 * Builds AllPairedPc instances for Dagger. get takes a repository from the provider and passes it
 * to newInstance, which calls the constructor. create only wraps the provider, so each get makes a
 * new AllPairedPc.
 */
package com.melrario.authenticator.model.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AllPairedPc_Factory implements Factory<AllPairedPc> {
  private final Provider<AllPairedPcRepository> repositoryProvider;

  public AllPairedPc_Factory(Provider<AllPairedPcRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AllPairedPc get() {
    return newInstance(repositoryProvider.get());
  }

  public static AllPairedPc_Factory create(Provider<AllPairedPcRepository> repositoryProvider) {
    return new AllPairedPc_Factory(repositoryProvider);
  }

  public static AllPairedPc newInstance(AllPairedPcRepository repository) {
    return new AllPairedPc(repository);
  }
}
