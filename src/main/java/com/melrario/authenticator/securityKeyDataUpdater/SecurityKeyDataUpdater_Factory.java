/*
 * Builds SecurityKeyDataUpdater instances from seven Providers: the splash, security key,
 * workspace, config and license repositories, a CryptoCounterUpdater and DeviceKeyPairUtils.
 * create() wraps the Providers in a factory; get() resolves all seven at call time and passes them
 * to newInstance, which calls the constructor, so each get() returns a new updater. newInstance
 * can also be used alone when the seven values are already at hand.
 */
package com.melrario.authenticator.securityKeyDataUpdater;

import com.melrario.authenticator.cryptography.DeviceKeyPairUtils;
import com.melrario.authenticator.data.SecurityKeyConfigRepository;
import com.melrario.authenticator.data.SecurityKeyLicenseRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.SecurityKeyWorkspaceRepository;
import com.melrario.authenticator.data.SplashRepository;
import com.melrario.authenticator.fido.CryptoCounterUpdater;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each field holds a Provider, not a value, so dependencies are created or fetched only when get()
 * runs.
 */
public final class SecurityKeyDataUpdater_Factory implements Factory<SecurityKeyDataUpdater> {
  private final Provider<SplashRepository> splashRepositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider;

  private final Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider;

  private final Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider;

  /**
   * The counter updater and key pair helper come after the five repositories, as in the
   * constructor.
   */
  private final Provider<CryptoCounterUpdater> cryptoCounterUpdaterProvider;

  private final Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider;

  /**
   * Parameter order here, in create(), get() and newInstance is the same; all seven types differ,
   * so a mismatch is a compile error rather than a silent swap.
   */
  public SecurityKeyDataUpdater_Factory(Provider<SplashRepository> splashRepositoryProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider, Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider, Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider, Provider<CryptoCounterUpdater> cryptoCounterUpdaterProvider, Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider) {
    this.splashRepositoryProvider = splashRepositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.securityKeyWorkspaceRepositoryProvider = securityKeyWorkspaceRepositoryProvider;
    this.securityKeyConfigRepositoryProvider = securityKeyConfigRepositoryProvider;
    this.securityKeyLicenseRepositoryProvider = securityKeyLicenseRepositoryProvider;
    this.cryptoCounterUpdaterProvider = cryptoCounterUpdaterProvider;
    this.deviceKeyPairUtilsProvider = deviceKeyPairUtilsProvider;
  }

  @Override
  public SecurityKeyDataUpdater get() {
    // Seven Provider calls run left to right; a failing one stops the ones after it and no updater
    // is made. Repeated get() calls repeat all seven lookups.
    return newInstance(splashRepositoryProvider.get(), securityKeyRepositoryProvider.get(), securityKeyWorkspaceRepositoryProvider.get(), securityKeyConfigRepositoryProvider.get(), securityKeyLicenseRepositoryProvider.get(), cryptoCounterUpdaterProvider.get(), deviceKeyPairUtilsProvider.get());
  }

  /**
   * Static entry point that only wraps the Providers; nothing is resolved here.
   */
  public static SecurityKeyDataUpdater_Factory create(Provider<SplashRepository> splashRepositoryProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider, Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider, Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider, Provider<CryptoCounterUpdater> cryptoCounterUpdaterProvider, Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider) {
    return new SecurityKeyDataUpdater_Factory(splashRepositoryProvider, securityKeyRepositoryProvider, securityKeyWorkspaceRepositoryProvider, securityKeyConfigRepositoryProvider, securityKeyLicenseRepositoryProvider, cryptoCounterUpdaterProvider, deviceKeyPairUtilsProvider);
  }

  /**
   * Builds an updater from values already in hand, skipping the Providers, for example when a
   * caller resolved them itself.
   */
  public static SecurityKeyDataUpdater newInstance(SplashRepository splashRepository, SecurityKeyRepository securityKeyRepository, SecurityKeyWorkspaceRepository securityKeyWorkspaceRepository, SecurityKeyConfigRepository securityKeyConfigRepository, SecurityKeyLicenseRepository securityKeyLicenseRepository, CryptoCounterUpdater cryptoCounterUpdater, DeviceKeyPairUtils deviceKeyPairUtils) {
    return new SecurityKeyDataUpdater(splashRepository, securityKeyRepository, securityKeyWorkspaceRepository, securityKeyConfigRepository, securityKeyLicenseRepository, cryptoCounterUpdater, deviceKeyPairUtils);
  }
}
