/*
 * A Dagger factory for CredentialInfoViewModel, which needs four collaborators: the FIDO2
 * credential, security key, FIDO2 account and FIDO2 relying-party repositories. The constructor
 * only stores the providers. get() resolves all four and passes them to newInstance, which calls
 * the view model constructor. create() is the static way to build the factory, and newInstance
 * lets callers that already hold the repositories skip the providers.
 */
package com.melrario.authenticator.presentation.credentialInfo;

import com.melrario.authenticator.data.Fido2AccountRepository;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.Fido2RpRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CredentialInfoViewModel_Factory implements Factory<CredentialInfoViewModel> {
  /**
   * The four provider fields are final and set once in the constructor. Their declaration order
   * matches the order used in get() and in the constructor call.
   */
  private final Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<Fido2AccountRepository> accountRepositoryProvider;

  private final Provider<Fido2RpRepository> rpRepositoryProvider;

  public CredentialInfoViewModel_Factory(
      Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<Fido2AccountRepository> accountRepositoryProvider,
      Provider<Fido2RpRepository> rpRepositoryProvider) {
    this.fido2CredentialRepositoryProvider = fido2CredentialRepositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.rpRepositoryProvider = rpRepositoryProvider;
  }

  @Override
  public CredentialInfoViewModel get() {
    // The providers are resolved left to right on every call, so a provider that throws stops
    // creation before later providers are asked.
    return newInstance(fido2CredentialRepositoryProvider.get(), securityKeyRepositoryProvider.get(), accountRepositoryProvider.get(), rpRepositoryProvider.get());
  }

  public static CredentialInfoViewModel_Factory create(
      Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<Fido2AccountRepository> accountRepositoryProvider,
      Provider<Fido2RpRepository> rpRepositoryProvider) {
    return new CredentialInfoViewModel_Factory(fido2CredentialRepositoryProvider, securityKeyRepositoryProvider, accountRepositoryProvider, rpRepositoryProvider);
  }

  /**
   * The parameter order is credential, security key, account, relying party. It must stay aligned
   * with CredentialInfoViewModel's constructor, because the values are passed positionally.
   */
  public static CredentialInfoViewModel newInstance(
      Fido2CredentialRepository fido2CredentialRepository,
      SecurityKeyRepository securityKeyRepository,
      Fido2AccountRepository accountRepository, Fido2RpRepository rpRepository) {
    return new CredentialInfoViewModel(fido2CredentialRepository, securityKeyRepository, accountRepository, rpRepository);
  }
}
