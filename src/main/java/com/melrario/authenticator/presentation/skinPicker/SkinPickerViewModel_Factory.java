/*
 * Builds SkinPickerViewModel instances from four Providers: the skin picker repository, the
 * security key repository, the security key config repository and a CoroutineScope. create() wraps
 * the Providers, get() resolves all four at call time and hands them to newInstance, and
 * newInstance calls the constructor, so each get() yields a new view model. Code that already
 * holds the four values can call newInstance directly and skip the Providers.
 */
package com.melrario.authenticator.presentation.skinPicker;

import com.melrario.authenticator.data.SecurityKeyConfigRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.SkinPickerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SkinPickerViewModel_Factory implements Factory<SkinPickerViewModel> {
  private final Provider<SkinPickerRepository> repositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  /**
   * Only stores the Providers; none is resolved until get() is called.
   */
  public SkinPickerViewModel_Factory(Provider<SkinPickerRepository> repositoryProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider, Provider<CoroutineScope> applicationScopeProvider) {
    this.repositoryProvider = repositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.securityKeyConfigRepositoryProvider = securityKeyConfigRepositoryProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public SkinPickerViewModel get() {
    // Providers are resolved left to right in parameter order; if one throws, no view model is
    // built.
    return newInstance(repositoryProvider.get(), securityKeyRepositoryProvider.get(), securityKeyConfigRepositoryProvider.get(), applicationScopeProvider.get());
  }

  public static SkinPickerViewModel_Factory create(Provider<SkinPickerRepository> repositoryProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider, Provider<CoroutineScope> applicationScopeProvider) {
    return new SkinPickerViewModel_Factory(repositoryProvider, securityKeyRepositoryProvider, securityKeyConfigRepositoryProvider, applicationScopeProvider);
  }

  /**
   * Parameter order matches the SkinPickerViewModel constructor; all four types differ, so a
   * swapped argument fails to compile.
   */
  public static SkinPickerViewModel newInstance(SkinPickerRepository repository, SecurityKeyRepository securityKeyRepository, SecurityKeyConfigRepository securityKeyConfigRepository, CoroutineScope applicationScope) {
    return new SkinPickerViewModel(repository, securityKeyRepository, securityKeyConfigRepository, applicationScope);
  }
}
