/*
 * Dagger factory that makes TokenProvider objects from a SecurityKeyRepository provider it keeps
 * from construction. create wraps a provider in a new factory, and newInstance skips the provider
 * for callers that already have a repository.
 */
package com.melrario.authenticator.framework.network.token_provider;

import com.melrario.authenticator.data.SecurityKeyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenProvider_Factory implements Factory<TokenProvider> {
  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  public TokenProvider_Factory(Provider<SecurityKeyRepository> securityKeyRepositoryProvider) {
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
  }

  @Override
  public TokenProvider get() {
    // The repository is fetched from the provider again on every call.
    return newInstance(securityKeyRepositoryProvider.get());
  }

  public static TokenProvider_Factory create(
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider) {
    return new TokenProvider_Factory(securityKeyRepositoryProvider);
  }

  public static TokenProvider newInstance(SecurityKeyRepository securityKeyRepository) {
    return new TokenProvider(securityKeyRepository);
  }
}
