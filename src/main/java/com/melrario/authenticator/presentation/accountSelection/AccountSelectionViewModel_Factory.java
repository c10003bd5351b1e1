/*
 * Builds AccountSelectionViewModel instances from two repository providers. On every call, get()
 * asks both providers for a value and passes them to newInstance, which runs the constructor, so
 * each get() returns a new view model.
 */
package com.melrario.authenticator.presentation.accountSelection;

import com.melrario.authenticator.data.Fido2AccountRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountSelectionViewModel_Factory implements Factory<AccountSelectionViewModel> {
  private final Provider<Fido2AccountRepository> fido2AccountRepositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  public AccountSelectionViewModel_Factory(
      Provider<Fido2AccountRepository> fido2AccountRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider) {
    this.fido2AccountRepositoryProvider = fido2AccountRepositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
  }

  @Override
  public AccountSelectionViewModel get() {
    return newInstance(fido2AccountRepositoryProvider.get(), securityKeyRepositoryProvider.get());
  }

  public static AccountSelectionViewModel_Factory create(
      Provider<Fido2AccountRepository> fido2AccountRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider) {
    return new AccountSelectionViewModel_Factory(fido2AccountRepositoryProvider, securityKeyRepositoryProvider);
  }

  // Builds the view model from ready instances without providers; the argument order, account
  // repository then security-key repository, must match the view model's constructor.
  public static AccountSelectionViewModel newInstance(Fido2AccountRepository fido2AccountRepository,
      SecurityKeyRepository securityKeyRepository) {
    return new AccountSelectionViewModel(fido2AccountRepository, securityKeyRepository);
  }
}
