/*
 * Builds CryptoCounterUpdater objects from a coroutine scope, an SKMService and a security key
 * repository. Each get call asks the three stored providers for values and passes them, in that
 * order, to the constructor through newInstance, so every call returns a new updater.
 */
package com.melrario.authenticator.fido;

import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CryptoCounterUpdater_Factory implements Factory<CryptoCounterUpdater> {
  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<SKMService> skmServiceProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  /**
   * Stores the providers only; none is asked for a value here.
   */
  public CryptoCounterUpdater_Factory(Provider<CoroutineScope> applicationScopeProvider,
      Provider<SKMService> skmServiceProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider) {
    this.applicationScopeProvider = applicationScopeProvider;
    this.skmServiceProvider = skmServiceProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
  }

  @Override
  public CryptoCounterUpdater get() {
    return newInstance(applicationScopeProvider.get(), skmServiceProvider.get(), securityKeyRepositoryProvider.get());
  }

  /**
   * Wraps the providers without resolving any of them.
   */
  public static CryptoCounterUpdater_Factory create(
      Provider<CoroutineScope> applicationScopeProvider, Provider<SKMService> skmServiceProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider) {
    return new CryptoCounterUpdater_Factory(applicationScopeProvider, skmServiceProvider, securityKeyRepositoryProvider);
  }

  /**
   * Calls the constructor directly with values the caller has already resolved.
   */
  public static CryptoCounterUpdater newInstance(CoroutineScope applicationScope,
      SKMService skmService, SecurityKeyRepository securityKeyRepository) {
    return new CryptoCounterUpdater(applicationScope, skmService, securityKeyRepository);
  }
}
