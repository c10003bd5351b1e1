/*
 * Dagger factory for BaseFragmentViewModel. get draws a SecurityKeyRepository from its provider
 * and passes it to newInstance, which calls the constructor, and create wraps a provider in a new
 * factory.
 */
package com.melrario.authenticator.presentation.base;

import com.melrario.authenticator.data.SecurityKeyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseFragmentViewModel_Factory implements Factory<BaseFragmentViewModel> {
  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  public BaseFragmentViewModel_Factory(
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider) {
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
  }

  @Override
  public BaseFragmentViewModel get() {
    // Each call builds a new view model and asks the provider for the repository again.
    return newInstance(securityKeyRepositoryProvider.get());
  }

  public static BaseFragmentViewModel_Factory create(
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider) {
    return new BaseFragmentViewModel_Factory(securityKeyRepositoryProvider);
  }

  /**
   * Static so callers that already hold a repository can build the view model without a provider.
   */
  public static BaseFragmentViewModel newInstance(SecurityKeyRepository securityKeyRepository) {
    return new BaseFragmentViewModel(securityKeyRepository);
  }
}
