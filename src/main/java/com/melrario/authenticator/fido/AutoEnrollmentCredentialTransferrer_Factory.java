/*
 * Builds AutoEnrollmentCredentialTransferrer objects from five providers: a coroutine scope, a
 * security key repository, a FIDO2 credential repository, a credential repository and a sync
 * provider. The factory only holds the providers. Each get call asks every provider for a value in
 * that order and passes the values to the constructor through newInstance. Nothing is cached here,
 * so every call yields a new transferrer.
 */
package com.melrario.authenticator.fido;

import com.melrario.authenticator.data.CredentialRepository;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.fido.sync_operation.SyncProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AutoEnrollmentCredentialTransferrer_Factory implements Factory<AutoEnrollmentCredentialTransferrer> {
  /**
   * Providers are stored rather than resolved, so no dependency is fetched until get runs.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider;

  private final Provider<CredentialRepository> credentialRepositoryProvider;

  private final Provider<SyncProvider> credentialsSyncProvider;

  public AutoEnrollmentCredentialTransferrer_Factory(
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<SyncProvider> credentialsSyncProvider) {
    this.applicationScopeProvider = applicationScopeProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.fido2CredentialRepositoryProvider = fido2CredentialRepositoryProvider;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.credentialsSyncProvider = credentialsSyncProvider;
  }

  @Override
  public AutoEnrollmentCredentialTransferrer get() {
    // The argument order matches the parameters of newInstance, and a new transferrer is built on
    // every call.
    return newInstance(applicationScopeProvider.get(), securityKeyRepositoryProvider.get(), fido2CredentialRepositoryProvider.get(), credentialRepositoryProvider.get(), credentialsSyncProvider.get());
  }

  /**
   * Static entry point that only wraps the five providers; nothing is resolved until get is called
   * on the result.
   */
  public static AutoEnrollmentCredentialTransferrer_Factory create(
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<SyncProvider> credentialsSyncProvider) {
    return new AutoEnrollmentCredentialTransferrer_Factory(applicationScopeProvider, securityKeyRepositoryProvider, fido2CredentialRepositoryProvider, credentialRepositoryProvider, credentialsSyncProvider);
  }

  /**
   * Skips the providers and calls the constructor with values that are already resolved, for
   * callers that hold the dependencies directly.
   */
  public static AutoEnrollmentCredentialTransferrer newInstance(
      CoroutineScope applicationScope, SecurityKeyRepository securityKeyRepository,
      Fido2CredentialRepository fido2CredentialRepository,
      CredentialRepository credentialRepository, SyncProvider credentialsSync) {
    return new AutoEnrollmentCredentialTransferrer(applicationScope, securityKeyRepository, fido2CredentialRepository, credentialRepository, credentialsSync);
  }
}
