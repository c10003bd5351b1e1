/*
 * Builds SubscriptionPlansViewModel instances from five Providers: the Android Application plus
 * the subscription plans, security key, security key config and security key license repositories.
 * get() resolves each Provider anew on every call and passes the values to newInstance, which
 * invokes the constructor, so each get() produces a separate view model. create() wraps the
 * Providers, and newInstance serves callers that already hold the five values.
 */
package com.melrario.authenticator.presentation.subscriptionPlans;

import android.app.Application;

import com.melrario.authenticator.data.SecurityKeyConfigRepository;
import com.melrario.authenticator.data.SecurityKeyLicenseRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.SubscriptionPlansRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionPlansViewModel_Factory implements Factory<SubscriptionPlansViewModel> {
  /**
   * The Application comes first, matching the first constructor parameter of the view model.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<SubscriptionPlansRepository> repositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider;

  private final Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider;

  /**
   * Keeps the five Providers as given; none is resolved until get(), so a Provider that would fail
   * only fails when a view model is asked for.
   */
  public SubscriptionPlansViewModel_Factory(Provider<Application> applicationProvider, Provider<SubscriptionPlansRepository> repositoryProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider, Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.securityKeyConfigRepositoryProvider = securityKeyConfigRepositoryProvider;
    this.securityKeyLicenseRepositoryProvider = securityKeyLicenseRepositoryProvider;
  }

  @Override
  public SubscriptionPlansViewModel get() {
    // All five Providers are resolved in parameter order on each call; a throw from any of them
    // leaves nothing built.
    return newInstance(applicationProvider.get(), repositoryProvider.get(), securityKeyRepositoryProvider.get(), securityKeyConfigRepositoryProvider.get(), securityKeyLicenseRepositoryProvider.get());
  }

  public static SubscriptionPlansViewModel_Factory create(Provider<Application> applicationProvider, Provider<SubscriptionPlansRepository> repositoryProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider, Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider) {
    return new SubscriptionPlansViewModel_Factory(applicationProvider, repositoryProvider, securityKeyRepositoryProvider, securityKeyConfigRepositoryProvider, securityKeyLicenseRepositoryProvider);
  }

  /**
   * Argument order must follow the constructor; each of the five types is distinct, so an
   * out-of-order call does not compile.
   */
  public static SubscriptionPlansViewModel newInstance(Application application, SubscriptionPlansRepository repository, SecurityKeyRepository securityKeyRepository, SecurityKeyConfigRepository securityKeyConfigRepository, SecurityKeyLicenseRepository securityKeyLicenseRepository) {
    return new SubscriptionPlansViewModel(application, repository, securityKeyRepository, securityKeyConfigRepository, securityKeyLicenseRepository);
  }
}
