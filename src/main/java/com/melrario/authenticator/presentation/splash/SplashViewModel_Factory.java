/*
 * Builds SplashViewModel instances from four Providers: the security key repository, the
 * Fido2CredentialRepository, the splash repository and a CoroutineScope. get() resolves each
 * Provider at call time and forwards the values to newInstance, which calls the constructor, so
 * every get() returns a new view model. create() is the static way to wrap the Providers.
 */
package com.melrario.authenticator.presentation.splash;

import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.SplashRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<Fido2CredentialRepository> credentialRepositoryProvider;

  private final Provider<SplashRepository> splashRepositoryProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  /**
   * Stores the Providers only; whether two get() calls share repositories is decided by the
   * Providers' own scoping.
   */
  public SplashViewModel_Factory(Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<Fido2CredentialRepository> credentialRepositoryProvider, Provider<SplashRepository> splashRepositoryProvider, Provider<CoroutineScope> applicationScopeProvider) {
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.splashRepositoryProvider = splashRepositoryProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public SplashViewModel get() {
    // Resolution order follows the constructor's parameter order; an exception from any Provider
    // aborts before the constructor runs.
    return newInstance(securityKeyRepositoryProvider.get(), credentialRepositoryProvider.get(), splashRepositoryProvider.get(), applicationScopeProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<Fido2CredentialRepository> credentialRepositoryProvider, Provider<SplashRepository> splashRepositoryProvider, Provider<CoroutineScope> applicationScopeProvider) {
    return new SplashViewModel_Factory(securityKeyRepositoryProvider, credentialRepositoryProvider, splashRepositoryProvider, applicationScopeProvider);
  }

  /**
   * Takes already resolved values, so it can build the view model without any Providers.
   */
  public static SplashViewModel newInstance(SecurityKeyRepository securityKeyRepository, Fido2CredentialRepository credentialRepository, SplashRepository splashRepository, CoroutineScope applicationScope) {
    return new SplashViewModel(securityKeyRepository, credentialRepository, splashRepository, applicationScope);
  }
}
