/*
 * Builds SyncPairedPcProvider for Dagger from two providers: a PairedPcRepository and a
 * CoroutineScope bound as the application scope. Both are stored when the factory is created. On
 * each get call, both are resolved in constructor order and passed to newInstance, which calls the
 * constructor.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.pairedPc.syncPairePc;

import com.melrario.authenticator.data.PairedPcRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SyncPairedPcProvider_Factory implements Factory<SyncPairedPcProvider> {
  private final Provider<PairedPcRepository> pairedPcRepositoryProvider;

  /**
   * Stored separately from the repository provider, so each dependency can be bound and scoped on
   * its own in the graph.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  public SyncPairedPcProvider_Factory(Provider<PairedPcRepository> pairedPcRepositoryProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.pairedPcRepositoryProvider = pairedPcRepositoryProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public SyncPairedPcProvider get() {
    // The repository is resolved before the scope, and a failure in either stops construction.
    return newInstance(pairedPcRepositoryProvider.get(), applicationScopeProvider.get());
  }

  /**
   * The order of the two parameters matches the constructor, so a wrong binding shows up as a type
   * error.
   */
  public static SyncPairedPcProvider_Factory create(
      Provider<PairedPcRepository> pairedPcRepositoryProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new SyncPairedPcProvider_Factory(pairedPcRepositoryProvider, applicationScopeProvider);
  }

  public static SyncPairedPcProvider newInstance(PairedPcRepository pairedPcRepository,
      CoroutineScope applicationScope) {
    return new SyncPairedPcProvider(pairedPcRepository, applicationScope);
  }
}
