/*
 * Supplies new SecurityKeySelectionViewModel objects from a SecurityKeyRepository and an
 * SSORepository. get() resolves both providers, the security key repository first, and passes them
 * to newInstance, which calls the constructor.
 */
package com.melrario.authenticator.presentation.securityKeySelection;

import com.melrario.authenticator.data.SSORepository;
import com.melrario.authenticator.data.SecurityKeyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityKeySelectionViewModel_Factory implements Factory<SecurityKeySelectionViewModel> {
  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<SSORepository> ssoRepositoryProvider;

  /**
   * Stores the providers only, so no repository is looked up until get() runs.
   */
  public SecurityKeySelectionViewModel_Factory(Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<SSORepository> ssoRepositoryProvider) {
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.ssoRepositoryProvider = ssoRepositoryProvider;
  }

  @Override
  public SecurityKeySelectionViewModel get() {
    // If the first provider throws, get() stops before the SSORepository is ever asked.
    return newInstance(securityKeyRepositoryProvider.get(), ssoRepositoryProvider.get());
  }

  public static SecurityKeySelectionViewModel_Factory create(Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<SSORepository> ssoRepositoryProvider) {
    return new SecurityKeySelectionViewModel_Factory(securityKeyRepositoryProvider, ssoRepositoryProvider);
  }

  /**
   * Parameter order follows the view model constructor, so callers holding both repositories can
   * build a view model here without providers.
   */
  public static SecurityKeySelectionViewModel newInstance(SecurityKeyRepository securityKeyRepository, SSORepository ssoRepository) {
    return new SecurityKeySelectionViewModel(securityKeyRepository, ssoRepository);
  }
}
