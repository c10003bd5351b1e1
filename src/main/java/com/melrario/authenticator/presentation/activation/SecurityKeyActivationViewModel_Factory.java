/*
 * Builds SecurityKeyActivationViewModel instances from eleven providers, which supply
 * repositories, a crypto counter updater, server address and device key-pair helpers, and a sync
 * provider. The constructor and create only store the providers. Each get() call fetches one value
 * from every provider and hands them to newInstance, which runs the view model's constructor.
 * Because the constructor runs on every get(), each call yields a separate view model; whether the
 * dependencies are shared depends on how each provider is scoped.
 */
package com.melrario.authenticator.presentation.activation;

import com.melrario.authenticator.cryptography.DeviceKeyPairUtils;
import com.melrario.authenticator.data.ClientPinRepository;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.SecurityKeyActivationRepository;
import com.melrario.authenticator.data.SecurityKeyConfigRepository;
import com.melrario.authenticator.data.SecurityKeyLicenseRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.SecurityKeyWorkspaceRepository;
import com.melrario.authenticator.fido.CryptoCounterUpdater;
import com.melrario.authenticator.fido.sync_operation.SyncProvider;
import com.melrario.authenticator.util.ServerAddressUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SecurityKeyActivationViewModel_Factory implements Factory<SecurityKeyActivationViewModel> {
  // The eleven provider fields are final and are read only in get(), so the set of sources never
  // changes after construction.
  private final Provider<SecurityKeyActivationRepository> repositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<Fido2CredentialRepository> credentialRepoProvider;

  private final Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider;

  private final Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider;

  private final Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider;

  private final Provider<ClientPinRepository> clientPinRepositoryProvider;

  private final Provider<CryptoCounterUpdater> cryptoCounterUpdaterProvider;

  private final Provider<ServerAddressUtil> serverAddressUtilProvider;

  private final Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider;

  // Unlike the others, this field has no Provider suffix, yet it still holds a Provider of
  // SyncProvider, so syncProvider.get() yields the SyncProvider itself.
  private final Provider<SyncProvider> syncProvider;

  // Every parameter has a distinct type, so passing providers in the wrong position fails to
  // compile rather than silently swapping dependencies.
  public SecurityKeyActivationViewModel_Factory(
      Provider<SecurityKeyActivationRepository> repositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<Fido2CredentialRepository> credentialRepoProvider,
      Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider,
      Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider,
      Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider,
      Provider<ClientPinRepository> clientPinRepositoryProvider,
      Provider<CryptoCounterUpdater> cryptoCounterUpdaterProvider,
      Provider<ServerAddressUtil> serverAddressUtilProvider,
      Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider,
      Provider<SyncProvider> syncProvider) {
    this.repositoryProvider = repositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.credentialRepoProvider = credentialRepoProvider;
    this.securityKeyWorkspaceRepositoryProvider = securityKeyWorkspaceRepositoryProvider;
    this.securityKeyConfigRepositoryProvider = securityKeyConfigRepositoryProvider;
    this.securityKeyLicenseRepositoryProvider = securityKeyLicenseRepositoryProvider;
    this.clientPinRepositoryProvider = clientPinRepositoryProvider;
    this.cryptoCounterUpdaterProvider = cryptoCounterUpdaterProvider;
    this.serverAddressUtilProvider = serverAddressUtilProvider;
    this.deviceKeyPairUtilsProvider = deviceKeyPairUtilsProvider;
    this.syncProvider = syncProvider;
  }

  @Override
  public SecurityKeyActivationViewModel get() {
    // Java evaluates these arguments left to right, so the providers are queried in
    // constructor-parameter order, from the activation repository to the sync provider; any
    // dependency built lazily by a provider is created in that same order.
    return newInstance(repositoryProvider.get(), securityKeyRepositoryProvider.get(), credentialRepoProvider.get(), securityKeyWorkspaceRepositoryProvider.get(), securityKeyConfigRepositoryProvider.get(), securityKeyLicenseRepositoryProvider.get(), clientPinRepositoryProvider.get(), cryptoCounterUpdaterProvider.get(), serverAddressUtilProvider.get(), deviceKeyPairUtilsProvider.get(), syncProvider.get());
  }

  // Static factory that matches the constructor, taking the same eleven providers in the same
  // order.
  public static SecurityKeyActivationViewModel_Factory create(
      Provider<SecurityKeyActivationRepository> repositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<Fido2CredentialRepository> credentialRepoProvider,
      Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider,
      Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider,
      Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider,
      Provider<ClientPinRepository> clientPinRepositoryProvider,
      Provider<CryptoCounterUpdater> cryptoCounterUpdaterProvider,
      Provider<ServerAddressUtil> serverAddressUtilProvider,
      Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider,
      Provider<SyncProvider> syncProvider) {
    return new SecurityKeyActivationViewModel_Factory(repositoryProvider, securityKeyRepositoryProvider, credentialRepoProvider, securityKeyWorkspaceRepositoryProvider, securityKeyConfigRepositoryProvider, securityKeyLicenseRepositoryProvider, clientPinRepositoryProvider, cryptoCounterUpdaterProvider, serverAddressUtilProvider, deviceKeyPairUtilsProvider, syncProvider);
  }

  // Builds the view model from ready instances without going through providers; this parameter
  // list must follow the view model's constructor exactly.
  public static SecurityKeyActivationViewModel newInstance(
      SecurityKeyActivationRepository repository,
      SecurityKeyRepository securityKeyRepository, Fido2CredentialRepository credentialRepo,
      SecurityKeyWorkspaceRepository securityKeyWorkspaceRepository,
      SecurityKeyConfigRepository securityKeyConfigRepository,
      SecurityKeyLicenseRepository securityKeyLicenseRepository,
      ClientPinRepository clientPinRepository, CryptoCounterUpdater cryptoCounterUpdater,
      ServerAddressUtil serverAddressUtil, DeviceKeyPairUtils deviceKeyPairUtils,
      SyncProvider syncProvider) {
    // Arguments are passed by position, so adding or reordering a constructor parameter in
    // SecurityKeyActivationViewModel means updating this call, get(), the constructor, create and
    // the field list together.
    return new SecurityKeyActivationViewModel(repository, securityKeyRepository, credentialRepo, securityKeyWorkspaceRepository, securityKeyConfigRepository, securityKeyLicenseRepository, clientPinRepository, cryptoCounterUpdater, serverAddressUtil, deviceKeyPairUtils, syncProvider);
  }
}
