/*
 * Dagger factory that assembles a StorageProvider from four repositories (user, security key,
 * relying party, credential) and a CredentialPrivateKeyManager. Each dependency is kept as a
 * Provider, so nothing is resolved until get() runs. get() then calls each provider once, in field
 * order, and passes the results to newInstance. newInstance is the single place where the
 * constructor is invoked. Because the credential-manager provider may itself be backed by
 * CredentialPrivateKeyManager_Factory, a get() here can cascade into building that manager and its
 * own dependencies.
 */
package com.melrario.authenticator.fido.sync_operation;

import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.Fido2RpRepository;
import com.melrario.authenticator.data.Fido2UserRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageProvider_Factory implements Factory<StorageProvider> {
  private final Provider<Fido2UserRepository> fido2UserRepositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<Fido2RpRepository> fido2RpRepositoryProvider;

  private final Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider;

  /**
   * Resolved last in get(); its own construction can pull in preferences and key-pair utilities.
   */
  private final Provider<CredentialPrivateKeyManager> credentialPrivateKeyManagerProvider;

  public StorageProvider_Factory(Provider<Fido2UserRepository> fido2UserRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<Fido2RpRepository> fido2RpRepositoryProvider,
      Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider,
      Provider<CredentialPrivateKeyManager> credentialPrivateKeyManagerProvider) {
    this.fido2UserRepositoryProvider = fido2UserRepositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.fido2RpRepositoryProvider = fido2RpRepositoryProvider;
    this.fido2CredentialRepositoryProvider = fido2CredentialRepositoryProvider;
    this.credentialPrivateKeyManagerProvider = credentialPrivateKeyManagerProvider;
  }

  @Override
  public StorageProvider get() {
    // All five providers are invoked on every call, so any unscoped dependency is created afresh
    // for each StorageProvider built. The argument order must match the StorageProvider
    // constructor exactly, since several parameters are distinct repository types but are easy to
    // swap when editing.
    return newInstance(fido2UserRepositoryProvider.get(), securityKeyRepositoryProvider.get(), fido2RpRepositoryProvider.get(), fido2CredentialRepositoryProvider.get(), credentialPrivateKeyManagerProvider.get());
  }

  /**
   * Only stores the providers; no dependency is resolved here, so wiring the graph stays cheap.
   */
  public static StorageProvider_Factory create(
      Provider<Fido2UserRepository> fido2UserRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<Fido2RpRepository> fido2RpRepositoryProvider,
      Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider,
      Provider<CredentialPrivateKeyManager> credentialPrivateKeyManagerProvider) {
    return new StorageProvider_Factory(fido2UserRepositoryProvider, securityKeyRepositoryProvider, fido2RpRepositoryProvider, fido2CredentialRepositoryProvider, credentialPrivateKeyManagerProvider);
  }

  /**
   * Direct constructor call with already-resolved instances, shared by get() and any caller that
   * bypasses providers.
   */
  public static StorageProvider newInstance(Fido2UserRepository fido2UserRepository,
      SecurityKeyRepository securityKeyRepository, Fido2RpRepository fido2RpRepository,
      Fido2CredentialRepository fido2CredentialRepository,
      CredentialPrivateKeyManager credentialPrivateKeyManager) {
    return new StorageProvider(fido2UserRepository, securityKeyRepository, fido2RpRepository, fido2CredentialRepository, credentialPrivateKeyManager);
  }
}
