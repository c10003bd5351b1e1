/*
 * Builds SecurityKeyStatusUpdater instances for Dagger. It holds one Provider for each constructor
 * dependency and resolves them on each get call. create wraps the six providers in a factory. get
 * asks every provider for a value and passes the results to newInstance, which calls the
 * constructor directly, so a caller that already holds the objects can skip the providers. Whether
 * get hands out shared or fresh dependency objects depends entirely on what each Provider returns.
 */
package com.melrario.authenticator.securityKeyStatusUpdater;

import com.melrario.authenticator.data.SecurityKeyConfigRepository;
import com.melrario.authenticator.data.SecurityKeyLicenseRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * The unchecked and rawtypes warnings are silenced across the whole class.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SecurityKeyStatusUpdater_Factory implements Factory<SecurityKeyStatusUpdater> {
  // Supplies the coroutine scope passed as the updater's first argument. The five providers below
  // follow the constructor's parameter order.
  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<SKMService> skmServiceProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider;

  private final Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  // Only stores the providers. None of them is queried until get runs.
  public SecurityKeyStatusUpdater_Factory(
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<SKMService> skmServiceProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider,
      Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.applicationScopeProvider = applicationScopeProvider;
    this.skmServiceProvider = skmServiceProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.securityKeyConfigRepositoryProvider = securityKeyConfigRepositoryProvider;
    this.securityKeyLicenseRepositoryProvider = securityKeyLicenseRepositoryProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  @Override
  public SecurityKeyStatusUpdater get() {
    // Each provider is queried once per get, in constructor-parameter order. A provider that
    // throws stops construction before any later provider is asked.
    return newInstance(applicationScopeProvider.get(), skmServiceProvider.get(), securityKeyRepositoryProvider.get(), securityKeyConfigRepositoryProvider.get(), securityKeyLicenseRepositoryProvider.get(), secureSharedPreferencesProvider.get());
  }

  // Static entry point that builds the factory from the six providers. It is equivalent to calling
  // the constructor.
  public static SecurityKeyStatusUpdater_Factory create(
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<SKMService> skmServiceProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider,
      Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new SecurityKeyStatusUpdater_Factory(applicationScopeProvider, skmServiceProvider, securityKeyRepositoryProvider, securityKeyConfigRepositoryProvider, securityKeyLicenseRepositoryProvider, secureSharedPreferencesProvider);
  }

  // Passes the arguments to the constructor unchanged. Nothing here checks them, so a null reaches
  // the updater as given.
  public static SecurityKeyStatusUpdater newInstance(CoroutineScope applicationScope,
      SKMService skmService, SecurityKeyRepository securityKeyRepository,
      SecurityKeyConfigRepository securityKeyConfigRepository,
      SecurityKeyLicenseRepository securityKeyLicenseRepository,
      SecureSharedPreferences secureSharedPreferences) {
    return new SecurityKeyStatusUpdater(applicationScope, skmService, securityKeyRepository, securityKeyConfigRepository, securityKeyLicenseRepository, secureSharedPreferences);
  }
}
