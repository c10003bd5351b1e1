package com.melrario.authenticator.fido;

import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds PolicyChecker objects from a coroutine scope and an SKMService. Each get call asks both
 * stored providers for values and passes them to the constructor through newInstance, so every
 * call returns a new checker.
 */
public final class PolicyChecker_Factory implements Factory<PolicyChecker> {
  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<SKMService> skmServiceProvider;

  public PolicyChecker_Factory(Provider<CoroutineScope> applicationScopeProvider,
      Provider<SKMService> skmServiceProvider) {
    this.applicationScopeProvider = applicationScopeProvider;
    this.skmServiceProvider = skmServiceProvider;
  }

  @Override
  public PolicyChecker get() {
    return newInstance(applicationScopeProvider.get(), skmServiceProvider.get());
  }

  /**
   * Wraps the two providers without resolving either.
   */
  public static PolicyChecker_Factory create(Provider<CoroutineScope> applicationScopeProvider,
      Provider<SKMService> skmServiceProvider) {
    return new PolicyChecker_Factory(applicationScopeProvider, skmServiceProvider);
  }

  /**
   * Calls the constructor directly with values that are already resolved.
   */
  public static PolicyChecker newInstance(CoroutineScope applicationScope, SKMService skmService) {
    return new PolicyChecker(applicationScope, skmService);
  }
}
