/*
 * Builds an AutoEnrollmentCredentialTransferrer through FidoModule from five dependencies: a
 * CoroutineScope, a SecurityKeyRepository, a Fido2CredentialRepository, a CredentialRepository and
 * a SyncProvider. Each is held as a Provider and resolved only when get() runs. get() resolves
 * them in parameter order and passes them, together with the module, to the static helper. The
 * helper calls the module and throws NullPointerException on a null result.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.CredentialRepository;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.fido.AutoEnrollmentCredentialTransferrer;
import com.melrario.authenticator.fido.sync_operation.SyncProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FidoModule_ProvideAutoEnrollmentCredentialTransferrerFactory implements Factory<AutoEnrollmentCredentialTransferrer> {
  private final FidoModule module;

  /**
   * Passed to the module as applicationScope, and resolved first in get().
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<Fido2CredentialRepository> fido2CredentialRepoProvider;

  private final Provider<CredentialRepository> credentialRepositoryProvider;

  private final Provider<SyncProvider> credentialsSyncProviderProvider;

  /**
   * Only stores the module and the five Providers; nothing is resolved during construction, so
   * building the factory cannot trigger creation of any dependency.
   */
  public FidoModule_ProvideAutoEnrollmentCredentialTransferrerFactory(FidoModule module, Provider<CoroutineScope> applicationScopeProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<Fido2CredentialRepository> fido2CredentialRepoProvider, Provider<CredentialRepository> credentialRepositoryProvider, Provider<SyncProvider> credentialsSyncProviderProvider) {
    this.module = module;
    this.applicationScopeProvider = applicationScopeProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.fido2CredentialRepoProvider = fido2CredentialRepoProvider;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.credentialsSyncProviderProvider = credentialsSyncProviderProvider;
  }

  @Override
  public AutoEnrollmentCredentialTransferrer get() {
    // Arguments are evaluated left to right, so the scope is resolved first and the sync provider
    // last; if one Provider throws, those after it are never asked.
    return provideAutoEnrollmentCredentialTransferrer(module, applicationScopeProvider.get(), securityKeyRepositoryProvider.get(), fido2CredentialRepoProvider.get(), credentialRepositoryProvider.get(), credentialsSyncProviderProvider.get());
  }

  public static FidoModule_ProvideAutoEnrollmentCredentialTransferrerFactory create(FidoModule module, Provider<CoroutineScope> applicationScopeProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<Fido2CredentialRepository> fido2CredentialRepoProvider, Provider<CredentialRepository> credentialRepositoryProvider, Provider<SyncProvider> credentialsSyncProviderProvider) {
    return new FidoModule_ProvideAutoEnrollmentCredentialTransferrerFactory(module, applicationScopeProvider, securityKeyRepositoryProvider, fido2CredentialRepoProvider, credentialRepositoryProvider, credentialsSyncProviderProvider);
  }

  /**
   * Callers holding all five resolved dependencies can use this directly and get the same
   * null-checked result as get().
   */
  public static AutoEnrollmentCredentialTransferrer provideAutoEnrollmentCredentialTransferrer(FidoModule instance, CoroutineScope applicationScope, SecurityKeyRepository securityKeyRepository, Fido2CredentialRepository fido2CredentialRepo, CredentialRepository credentialRepository, SyncProvider credentialsSyncProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideAutoEnrollmentCredentialTransferrer(applicationScope, securityKeyRepository, fido2CredentialRepo, credentialRepository, credentialsSyncProvider));
  }
}
