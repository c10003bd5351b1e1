/*
 * Makes Pair interactors backed by a PairingRepository. get draws one repository from the stored
 * Provider per call and passes it to newInstance, which constructs the Pair.
 */
package com.melrario.authenticator.interactor.gate.fidoHttp.bind;

import com.melrario.authenticator.data.gate.fidoHttp.pair.PairingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Pair_Factory implements Factory<Pair> {
  private final Provider<PairingRepository> repositoryProvider;

  public Pair_Factory(Provider<PairingRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Pair get() {
    // Nothing is cached here, so two get calls return two distinct Pair objects.
    return newInstance(repositoryProvider.get());
  }

  public static Pair_Factory create(Provider<PairingRepository> repositoryProvider) {
    return new Pair_Factory(repositoryProvider);
  }

  public static Pair newInstance(PairingRepository repository) {
    return new Pair(repository);
  }
}
