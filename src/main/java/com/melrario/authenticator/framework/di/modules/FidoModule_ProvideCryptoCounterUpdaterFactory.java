/*
 * Produces a CryptoCounterUpdater through FidoModule from a CoroutineScope, an SKMService and a
 * SecurityKeyRepository. The three are kept as Providers and resolved in that order at each get()
 * call. The static helper then calls the module and rejects a null result with
 * NullPointerException.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.fido.CryptoCounterUpdater;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FidoModule_ProvideCryptoCounterUpdaterFactory implements Factory<CryptoCounterUpdater> {
  private final FidoModule module;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<SKMService> skmServiceProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  /**
   * Stores the module and the Providers without resolving any of them.
   */
  public FidoModule_ProvideCryptoCounterUpdaterFactory(FidoModule module, Provider<CoroutineScope> applicationScopeProvider, Provider<SKMService> skmServiceProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider) {
    this.module = module;
    this.applicationScopeProvider = applicationScopeProvider;
    this.skmServiceProvider = skmServiceProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
  }

  @Override
  public CryptoCounterUpdater get() {
    // Left-to-right evaluation resolves the scope, then the service, then the repository; an
    // exception from an earlier Provider stops the later ones from being asked.
    return provideCryptoCounterUpdater(module, applicationScopeProvider.get(), skmServiceProvider.get(), securityKeyRepositoryProvider.get());
  }

  public static FidoModule_ProvideCryptoCounterUpdaterFactory create(FidoModule module, Provider<CoroutineScope> applicationScopeProvider, Provider<SKMService> skmServiceProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider) {
    return new FidoModule_ProvideCryptoCounterUpdaterFactory(module, applicationScopeProvider, skmServiceProvider, securityKeyRepositoryProvider);
  }

  /**
   * Shared by get() and by direct callers, so both receive the same null check.
   */
  public static CryptoCounterUpdater provideCryptoCounterUpdater(FidoModule instance, CoroutineScope applicationScope, SKMService skmService, SecurityKeyRepository securityKeyRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideCryptoCounterUpdater(applicationScope, skmService, securityKeyRepository));
  }
}
