/*
 * Dagger members injector that fills the eight dependency fields of an existing UpgradeImpl. Each
 * field has its own Provider, stored at construction. injectMembers calls get() on every provider
 * in turn and passes each value to a static setter, which writes that field directly. The static
 * setters can also be called on their own to set a single field. Because every write is a plain
 * field assignment, a null instance fails with a NullPointerException at the first write.
 */
package com.melrario.authenticator.fido.authorization;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.data.Fido2UserRepository;
import com.melrario.authenticator.data.SecurityKeyConfigRepository;
import com.melrario.authenticator.data.SecurityKeyLicenseRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.SecurityKeyWorkspaceRepository;
import com.melrario.authenticator.interactor.gate.accountstatus.Upgrade;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class UpgradeImpl_MembersInjector implements MembersInjector<UpgradeImpl> {
  /**
   * Providers are kept as given and nothing is fetched until injectMembers runs. Each injection
   * therefore gets whatever object the provider hands out at that moment, fresh or shared
   * according to the provider's binding.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<AndroidDisposable> compositeDisposableProvider;

  private final Provider<Upgrade> upgradeProvider;

  private final Provider<Fido2UserRepository> fido2UserRepositoryProvider;

  private final Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider;

  private final Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider;

  private final Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider;

  /**
   * The constructor does no null checks. A null provider only fails once injectMembers calls get()
   * on it.
   */
  public UpgradeImpl_MembersInjector(Provider<CoroutineScope> applicationScopeProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<Upgrade> upgradeProvider, Provider<Fido2UserRepository> fido2UserRepositoryProvider,
      Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider,
      Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider,
      Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider) {
    this.applicationScopeProvider = applicationScopeProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.upgradeProvider = upgradeProvider;
    this.fido2UserRepositoryProvider = fido2UserRepositoryProvider;
    this.securityKeyWorkspaceRepositoryProvider = securityKeyWorkspaceRepositoryProvider;
    this.securityKeyLicenseRepositoryProvider = securityKeyLicenseRepositoryProvider;
    this.securityKeyConfigRepositoryProvider = securityKeyConfigRepositoryProvider;
  }

  /**
   * Static factory that just forwards to the constructor with the same eight providers, in the
   * same order.
   */
  public static MembersInjector<UpgradeImpl> create(
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<Upgrade> upgradeProvider, Provider<Fido2UserRepository> fido2UserRepositoryProvider,
      Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider,
      Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider,
      Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider) {
    return new UpgradeImpl_MembersInjector(applicationScopeProvider, securityKeyRepositoryProvider, compositeDisposableProvider, upgradeProvider, fido2UserRepositoryProvider, securityKeyWorkspaceRepositoryProvider, securityKeyLicenseRepositoryProvider, securityKeyConfigRepositoryProvider);
  }

  /**
   * Fields are filled in the order they are declared. If a provider's get() throws part way
   * through, the fields set before it keep their values and the later ones keep whatever they held
   * before.
   */
  @Override
  public void injectMembers(UpgradeImpl instance) {
    injectApplicationScope(instance, applicationScopeProvider.get());
    injectSecurityKeyRepository(instance, securityKeyRepositoryProvider.get());
    injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectUpgrade(instance, upgradeProvider.get());
    injectFido2UserRepository(instance, fido2UserRepositoryProvider.get());
    injectSecurityKeyWorkspaceRepository(instance, securityKeyWorkspaceRepositoryProvider.get());
    injectSecurityKeyLicenseRepository(instance, securityKeyLicenseRepositoryProvider.get());
    injectSecurityKeyConfigRepository(instance, securityKeyConfigRepositoryProvider.get());
  }

  /**
   * Each static inject method is one unchecked field write, so passing null leaves that field null
   * on the instance.
   */
  public static void injectApplicationScope(UpgradeImpl instance, CoroutineScope applicationScope) {
    instance.applicationScope = applicationScope;
  }

  public static void injectSecurityKeyRepository(UpgradeImpl instance,
      SecurityKeyRepository securityKeyRepository) {
    instance.securityKeyRepository = securityKeyRepository;
  }

  public static void injectCompositeDisposable(UpgradeImpl instance,
      AndroidDisposable compositeDisposable) {
    instance.compositeDisposable = compositeDisposable;
  }

  public static void injectUpgrade(UpgradeImpl instance, Upgrade upgrade) {
    instance.upgrade = upgrade;
  }

  public static void injectFido2UserRepository(UpgradeImpl instance,
      Fido2UserRepository fido2UserRepository) {
    instance.fido2UserRepository = fido2UserRepository;
  }

  public static void injectSecurityKeyWorkspaceRepository(UpgradeImpl instance,
      SecurityKeyWorkspaceRepository securityKeyWorkspaceRepository) {
    instance.securityKeyWorkspaceRepository = securityKeyWorkspaceRepository;
  }

  public static void injectSecurityKeyLicenseRepository(UpgradeImpl instance,
      SecurityKeyLicenseRepository securityKeyLicenseRepository) {
    instance.securityKeyLicenseRepository = securityKeyLicenseRepository;
  }

  public static void injectSecurityKeyConfigRepository(UpgradeImpl instance,
      SecurityKeyConfigRepository securityKeyConfigRepository) {
    instance.securityKeyConfigRepository = securityKeyConfigRepository;
  }
}
