/*
 * Supplies new SecurityKeySettingsViewModel objects built from six repositories, each held as a
 * Provider. get() resolves all six once, in field order, and passes them to newInstance, which
 * calls the constructor, so every get() call yields a new view model. Four of these repository
 * types (security key, setting, license and config) are also requested by MainViewModel_Factory.
 * Whether both view models receive the same instances depends on how those providers are bound.
 */
package com.melrario.authenticator.presentation.securityKeySettings;

import com.melrario.authenticator.data.SecurityKeyConfigRepository;
import com.melrario.authenticator.data.SecurityKeyLicenseRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.SecurityKeySettingsRepository;
import com.melrario.authenticator.data.SecurityKeyWorkspaceRepository;
import com.melrario.authenticator.data.SettingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityKeySettingsViewModel_Factory implements Factory<SecurityKeySettingsViewModel> {
  /**
   * Despite its generic name, this provider yields the SecurityKeySettingsRepository, the first
   * constructor argument.
   */
  private final Provider<SecurityKeySettingsRepository> repositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<SettingRepository> settingRepositoryProvider;

  private final Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider;

  private final Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider;

  /**
   * Yields the SecurityKeyWorkspaceRepository, the last argument, and MainViewModel_Factory has no
   * provider of this type.
   */
  private final Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider;

  /**
   * Stores the six providers without calling any, so no repository is created when the factory is
   * built.
   */
  public SecurityKeySettingsViewModel_Factory(Provider<SecurityKeySettingsRepository> repositoryProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<SettingRepository> settingRepositoryProvider, Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider, Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider, Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.settingRepositoryProvider = settingRepositoryProvider;
    this.securityKeyLicenseRepositoryProvider = securityKeyLicenseRepositoryProvider;
    this.securityKeyConfigRepositoryProvider = securityKeyConfigRepositoryProvider;
    this.securityKeyWorkspaceRepositoryProvider = securityKeyWorkspaceRepositoryProvider;
  }

  @Override
  public SecurityKeySettingsViewModel get() {
    // Arguments follow newInstance's parameter order by position. A dependency change must update
    // the fields, the constructor, create, this call and newInstance together.
    return newInstance(repositoryProvider.get(), securityKeyRepositoryProvider.get(), settingRepositoryProvider.get(), securityKeyLicenseRepositoryProvider.get(), securityKeyConfigRepositoryProvider.get(), securityKeyWorkspaceRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same six providers in the same order.
   */
  public static SecurityKeySettingsViewModel_Factory create(Provider<SecurityKeySettingsRepository> repositoryProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<SettingRepository> settingRepositoryProvider, Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider, Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider, Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider) {
    return new SecurityKeySettingsViewModel_Factory(repositoryProvider, securityKeyRepositoryProvider, settingRepositoryProvider, securityKeyLicenseRepositoryProvider, securityKeyConfigRepositoryProvider, securityKeyWorkspaceRepositoryProvider);
  }

  /**
   * Lets a caller holding all six repositories build the view model directly. get() also goes
   * through here, so construction stays in one place.
   */
  public static SecurityKeySettingsViewModel newInstance(SecurityKeySettingsRepository repository, SecurityKeyRepository securityKeyRepository, SettingRepository settingRepository, SecurityKeyLicenseRepository securityKeyLicenseRepository, SecurityKeyConfigRepository securityKeyConfigRepository, SecurityKeyWorkspaceRepository securityKeyWorkspaceRepository) {
    return new SecurityKeySettingsViewModel(repository, securityKeyRepository, settingRepository, securityKeyLicenseRepository, securityKeyConfigRepository, securityKeyWorkspaceRepository);
  }
}
