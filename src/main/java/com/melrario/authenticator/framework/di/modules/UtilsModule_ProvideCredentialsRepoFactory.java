/*
 * Builds a CredentialsRepo through UtilsModule from a SecurityKeyRepository and a
 * Fido2AccountRepository. Both are held as Providers and resolved each time get() runs, the
 * security key repository first. The static helper then calls the module and throws
 * NullPointerException if it returns null.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.Fido2AccountRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.fido.credentialProvider.CredentialsRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideCredentialsRepoFactory implements Factory<CredentialsRepo> {
  private final UtilsModule module;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  /**
   * Passed to the module as its second argument, accountRepository.
   */
  private final Provider<Fido2AccountRepository> accountRepositoryProvider;

  public UtilsModule_ProvideCredentialsRepoFactory(UtilsModule module, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<Fido2AccountRepository> accountRepositoryProvider) {
    this.module = module;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public CredentialsRepo get() {
    // No result is kept between calls, so each call resolves both Providers again and invokes the
    // module anew.
    return provideCredentialsRepo(module, securityKeyRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  public static UtilsModule_ProvideCredentialsRepoFactory create(UtilsModule module, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<Fido2AccountRepository> accountRepositoryProvider) {
    return new UtilsModule_ProvideCredentialsRepoFactory(module, securityKeyRepositoryProvider, accountRepositoryProvider);
  }

  /**
   * Callers with resolved repositories can use this directly and get the same null-checked result.
   */
  public static CredentialsRepo provideCredentialsRepo(UtilsModule instance, SecurityKeyRepository securityKeyRepository, Fido2AccountRepository accountRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideCredentialsRepo(securityKeyRepository, accountRepository));
  }
}
