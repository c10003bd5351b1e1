/*
 * Dagger factory for CredentialActivitiesPagingSource, which needs an SKMService, a token string
 * and a credential id string. get resolves all three providers on each call and passes them to
 * newInstance in that order, so every call yields a new paging source.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CredentialActivitiesPagingSource_Factory implements Factory<CredentialActivitiesPagingSource> {
  private final Provider<SKMService> skmServiceProvider;

  /**
   * The token and credential id providers share the type Provider<String>, so swapping them in the
   * constructor or in create still compiles; only argument position tells them apart.
   */
  private final Provider<String> tokenProvider;

  private final Provider<String> credentialIdProvider;

  public CredentialActivitiesPagingSource_Factory(Provider<SKMService> skmServiceProvider,
      Provider<String> tokenProvider, Provider<String> credentialIdProvider) {
    this.skmServiceProvider = skmServiceProvider;
    this.tokenProvider = tokenProvider;
    this.credentialIdProvider = credentialIdProvider;
  }

  @Override
  public CredentialActivitiesPagingSource get() {
    return newInstance(skmServiceProvider.get(), tokenProvider.get(), credentialIdProvider.get());
  }

  public static CredentialActivitiesPagingSource_Factory create(
      Provider<SKMService> skmServiceProvider, Provider<String> tokenProvider,
      Provider<String> credentialIdProvider) {
    return new CredentialActivitiesPagingSource_Factory(skmServiceProvider, tokenProvider, credentialIdProvider);
  }

  public static CredentialActivitiesPagingSource newInstance(SKMService skmService, String token,
      String credentialId) {
    return new CredentialActivitiesPagingSource(skmService, token, credentialId);
  }
}
