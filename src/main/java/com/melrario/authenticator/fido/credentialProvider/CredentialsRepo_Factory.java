/*
 * Dagger factory that builds CredentialsRepo from a Context, a SecurityKeyRepository and a
 * Fido2AccountRepository. The constructor only stores the three providers and resolves none of
 * them. Each get resolves all three and passes them to newInstance, which calls the
 * CredentialsRepo constructor.
 */
package com.melrario.authenticator.fido.credentialProvider;

import android.content.Context;

import com.melrario.authenticator.data.Fido2AccountRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CredentialsRepo_Factory implements Factory<CredentialsRepo> {
  private final Provider<Context> contextProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<Fido2AccountRepository> accountRepositoryProvider;

  public CredentialsRepo_Factory(Provider<Context> contextProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<Fido2AccountRepository> accountRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public CredentialsRepo get() {
    // The providers are resolved in the order of newInstance's parameters. Each call builds a new
    // CredentialsRepo from whatever the providers return at that moment.
    return newInstance(contextProvider.get(), securityKeyRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  public static CredentialsRepo_Factory create(Provider<Context> contextProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<Fido2AccountRepository> accountRepositoryProvider) {
    return new CredentialsRepo_Factory(contextProvider, securityKeyRepositoryProvider, accountRepositoryProvider);
  }

  /**
   * Static, so code that already holds the three dependencies can build a repo without a factory
   * instance.
   */
  public static CredentialsRepo newInstance(Context context,
      SecurityKeyRepository securityKeyRepository, Fido2AccountRepository accountRepository) {
    return new CredentialsRepo(context, securityKeyRepository, accountRepository);
  }
}
