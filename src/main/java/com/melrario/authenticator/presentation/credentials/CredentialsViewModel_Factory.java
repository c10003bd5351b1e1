/*
 * Builds CredentialsViewModel instances from four providers: account repository, credential
 * repository, security-key repository and sync provider. The constructor and create only keep the
 * providers, so nothing is resolved when the factory is built. Each get call asks all four
 * providers once, in that fixed order, and passes the results to newInstance, which forwards them
 * positionally to the view model's constructor. The four argument lists must therefore stay in the
 * same order as the view model's constructor parameters.
 */
package com.melrario.authenticator.presentation.credentials;

import com.melrario.authenticator.data.Fido2AccountRepository;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.fido.sync_operation.SyncProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CredentialsViewModel_Factory implements Factory<CredentialsViewModel> {
  private final Provider<Fido2AccountRepository> accountRepositoryProvider;

  private final Provider<Fido2CredentialRepository> credentialRepositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<SyncProvider> syncProviderInterfaceProvider;

  /**
   * Only providers are stored here, so building this factory does not require any of the four
   * dependencies to exist yet.
   */
  public CredentialsViewModel_Factory(
      Provider<Fido2AccountRepository> accountRepositoryProvider,
      Provider<Fido2CredentialRepository> credentialRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SyncProvider> syncProviderInterfaceProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.syncProviderInterfaceProvider = syncProviderInterfaceProvider;
  }

  @Override
  public CredentialsViewModel get() {
    // Each get call fetches fresh values from all four providers. Whether that gives new or shared
    // objects depends on how those providers are bound.
    return newInstance(accountRepositoryProvider.get(), credentialRepositoryProvider.get(), securityKeyRepositoryProvider.get(), syncProviderInterfaceProvider.get());
  }

  public static CredentialsViewModel_Factory create(
      Provider<Fido2AccountRepository> accountRepositoryProvider,
      Provider<Fido2CredentialRepository> credentialRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SyncProvider> syncProviderInterfaceProvider) {
    return new CredentialsViewModel_Factory(accountRepositoryProvider, credentialRepositoryProvider, securityKeyRepositoryProvider, syncProviderInterfaceProvider);
  }

  /**
   * This lets callers that already hold the four dependencies build the view model without going
   * through providers.
   */
  public static CredentialsViewModel newInstance(Fido2AccountRepository accountRepository,
      Fido2CredentialRepository credentialRepository, SecurityKeyRepository securityKeyRepository,
      SyncProvider syncProviderInterface) {
    return new CredentialsViewModel(accountRepository, credentialRepository, securityKeyRepository, syncProviderInterface);
  }
}
