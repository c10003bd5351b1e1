/*
 * A Dagger factory that produces CredentialActivitiesViewModel from a
 * CredentialActivitiesRepository and a SecurityKeyRepository. get() resolves both providers and
 * delegates to newInstance, so each call builds a fresh view model, while sharing of the
 * repositories follows the providers' scoping.
 */
package com.melrario.authenticator.presentation.credentialActivities;

import com.melrario.authenticator.data.CredentialActivitiesRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CredentialActivitiesViewModel_Factory implements Factory<CredentialActivitiesViewModel> {
  /**
   * This provider supplies the CredentialActivitiesRepository, which is passed first to the view
   * model constructor.
   */
  private final Provider<CredentialActivitiesRepository> repositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  public CredentialActivitiesViewModel_Factory(
      Provider<CredentialActivitiesRepository> repositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
  }

  @Override
  public CredentialActivitiesViewModel get() {
    return newInstance(repositoryProvider.get(), securityKeyRepositoryProvider.get());
  }

  /**
   * Each call returns a new factory wrapping the given providers; nothing is cached.
   */
  public static CredentialActivitiesViewModel_Factory create(
      Provider<CredentialActivitiesRepository> repositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider) {
    return new CredentialActivitiesViewModel_Factory(repositoryProvider, securityKeyRepositoryProvider);
  }

  /**
   * Both repositories go straight to the constructor in the same order, with no null check.
   */
  public static CredentialActivitiesViewModel newInstance(
      CredentialActivitiesRepository repository, SecurityKeyRepository securityKeyRepository) {
    return new CredentialActivitiesViewModel(repository, securityKeyRepository);
  }
}
