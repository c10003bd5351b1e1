/*
 * Supplies Dagger with MainViewModel objects built from twelve dependencies, each held as a
 * Provider. get() asks all twelve once, in field order, and passes the results to newInstance,
 * which calls the MainViewModel constructor, so every get() call yields a new view model. The
 * constructor and create both store the providers without calling them, so no dependency is
 * resolved until get() runs. Adding or removing a MainViewModel dependency means changing the
 * fields, the constructor, get, create and newInstance together.
 */
package com.melrario.authenticator.presentation.main;

import com.melrario.authenticator.app.logger.LoggerHelper;
import com.melrario.authenticator.data.DebugLogRepository;
import com.melrario.authenticator.data.MainRepository;
import com.melrario.authenticator.data.SecurityKeyConfigRepository;
import com.melrario.authenticator.data.SecurityKeyLicenseRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.SettingRepository;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.fido.AutoEnrollmentCredentialTransferrer;
import com.melrario.authenticator.framework.network.definemethod.gate.pairedPc.syncPairePc.SyncPairedPcProvider;
import com.melrario.authenticator.securityKeyDataUpdater.SecurityKeyDataUpdater;
import com.melrario.authenticator.util.ServerAddressUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Field order fixes the order in which get() resolves the dependencies. A provider that throws
   * stops get() before later providers are asked and before any view model exists.
   */
  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<SettingRepository> settingRepositoryProvider;

  private final Provider<DebugLogRepository> debugLogRepositoryProvider;

  /**
   * Despite its generic name, this provider yields the MainRepository, passed as the fourth
   * constructor argument.
   */
  private final Provider<MainRepository> repositoryProvider;

  /**
   * This field wraps a SyncPairedPcProvider, so its get() returns that SyncPairedPcProvider
   * object, which the view model receives as is.
   */
  private final Provider<SyncPairedPcProvider> syncPairedPcProviderProvider;

  private final Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider;

  private final Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider;

  private final Provider<LoggerHelper> loggerHelperProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  /**
   * Like every field here, it is read only inside get(), so each view model gets whatever this
   * provider returns at the moment that view model is built.
   */
  private final Provider<ServerAddressUtil> serverAddressUtilProvider;

  private final Provider<SecurityKeyDataUpdater> securityKeyDataUpdaterProvider;

  private final Provider<AutoEnrollmentCredentialTransferrer> autoEnrollmentCredentialTransferrerProvider;

  /**
   * Only stores the twelve providers and calls none of them, so building the factory does no
   * dependency work.
   */
  public MainViewModel_Factory(Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<SettingRepository> settingRepositoryProvider, Provider<DebugLogRepository> debugLogRepositoryProvider, Provider<MainRepository> repositoryProvider, Provider<SyncPairedPcProvider> syncPairedPcProviderProvider, Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider, Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider, Provider<LoggerHelper> loggerHelperProvider, Provider<SecureSharedPreferences> secureSharedPreferencesProvider, Provider<ServerAddressUtil> serverAddressUtilProvider, Provider<SecurityKeyDataUpdater> securityKeyDataUpdaterProvider, Provider<AutoEnrollmentCredentialTransferrer> autoEnrollmentCredentialTransferrerProvider) {
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.settingRepositoryProvider = settingRepositoryProvider;
    this.debugLogRepositoryProvider = debugLogRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.syncPairedPcProviderProvider = syncPairedPcProviderProvider;
    this.securityKeyLicenseRepositoryProvider = securityKeyLicenseRepositoryProvider;
    this.securityKeyConfigRepositoryProvider = securityKeyConfigRepositoryProvider;
    // LoggerHelper is resolved per view model like the rest, and nothing in this class keeps a
    // resolved instance between calls.
    this.loggerHelperProvider = loggerHelperProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
    this.serverAddressUtilProvider = serverAddressUtilProvider;
    this.securityKeyDataUpdaterProvider = securityKeyDataUpdaterProvider;
    this.autoEnrollmentCredentialTransferrerProvider = autoEnrollmentCredentialTransferrerProvider;
  }

  @Override
  public MainViewModel get() {
    // Arguments match newInstance's parameters by position only, so this order must follow its
    // parameter list exactly.
    return newInstance(securityKeyRepositoryProvider.get(), settingRepositoryProvider.get(), debugLogRepositoryProvider.get(), repositoryProvider.get(), syncPairedPcProviderProvider.get(), securityKeyLicenseRepositoryProvider.get(), securityKeyConfigRepositoryProvider.get(), loggerHelperProvider.get(), secureSharedPreferencesProvider.get(), serverAddressUtilProvider.get(), securityKeyDataUpdaterProvider.get(), autoEnrollmentCredentialTransferrerProvider.get());
  }

  /**
   * Static twin of the constructor with the same argument order, giving the same factory with no
   * provider yet called.
   */
  public static MainViewModel_Factory create(Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<SettingRepository> settingRepositoryProvider, Provider<DebugLogRepository> debugLogRepositoryProvider, Provider<MainRepository> repositoryProvider, Provider<SyncPairedPcProvider> syncPairedPcProviderProvider, Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider, Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider, Provider<LoggerHelper> loggerHelperProvider, Provider<SecureSharedPreferences> secureSharedPreferencesProvider, Provider<ServerAddressUtil> serverAddressUtilProvider, Provider<SecurityKeyDataUpdater> securityKeyDataUpdaterProvider, Provider<AutoEnrollmentCredentialTransferrer> autoEnrollmentCredentialTransferrerProvider) {
    return new MainViewModel_Factory(securityKeyRepositoryProvider, settingRepositoryProvider, debugLogRepositoryProvider, repositoryProvider, syncPairedPcProviderProvider, securityKeyLicenseRepositoryProvider, securityKeyConfigRepositoryProvider, loggerHelperProvider, secureSharedPreferencesProvider, serverAddressUtilProvider, securityKeyDataUpdaterProvider, autoEnrollmentCredentialTransferrerProvider);
  }

  /**
   * Lets a caller that already holds all twelve objects build a MainViewModel directly, with no
   * providers involved. get() routes through here as well, so both paths construct the view model
   * the same way.
   */
  public static MainViewModel newInstance(SecurityKeyRepository securityKeyRepository, SettingRepository settingRepository, DebugLogRepository debugLogRepository, MainRepository repository, SyncPairedPcProvider syncPairedPcProvider, SecurityKeyLicenseRepository securityKeyLicenseRepository, SecurityKeyConfigRepository securityKeyConfigRepository, LoggerHelper loggerHelper, SecureSharedPreferences secureSharedPreferences, ServerAddressUtil serverAddressUtil, SecurityKeyDataUpdater securityKeyDataUpdater, AutoEnrollmentCredentialTransferrer autoEnrollmentCredentialTransferrer) {
    return new MainViewModel(securityKeyRepository, settingRepository, debugLogRepository, repository, syncPairedPcProvider, securityKeyLicenseRepository, securityKeyConfigRepository, loggerHelper, secureSharedPreferences, serverAddressUtil, securityKeyDataUpdater, autoEnrollmentCredentialTransferrer);
  }
}
