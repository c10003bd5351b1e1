/*
 * Dagger factory that builds a SyncProvider from a credentials-sync repository, a
 * SecurityKeyRepository and a StorageProvider. get() resolves the three providers on each call and
 * forwards the results to newInstance, which invokes the constructor. Building the StorageProvider
 * can in turn resolve its five dependencies through its own factory.
 */
package com.melrario.authenticator.fido.sync_operation;

import com.melrario.authenticator.data.CredentialsSyncRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncProvider_Factory implements Factory<SyncProvider> {
  private final Provider<CredentialsSyncRepository> repositoryProvider;

  /**
   * The same repository type is also a StorageProvider dependency, so one SyncProvider may reach
   * it by two routes.
   */
  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  /**
   * Despite the name, this holds a Provider of StorageProvider rather than a StorageProvider;
   * get() unwraps it.
   */
  private final Provider<StorageProvider> storageProvider;

  public SyncProvider_Factory(Provider<CredentialsSyncRepository> repositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<StorageProvider> storageProvider) {
    this.repositoryProvider = repositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public SyncProvider get() {
    // Order matches the SyncProvider constructor: sync repository, security key repository,
    // storage.
    return newInstance(repositoryProvider.get(), securityKeyRepositoryProvider.get(), storageProvider.get());
  }

  public static SyncProvider_Factory create(
      Provider<CredentialsSyncRepository> repositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<StorageProvider> storageProvider) {
    return new SyncProvider_Factory(repositoryProvider, securityKeyRepositoryProvider, storageProvider);
  }

  public static SyncProvider newInstance(CredentialsSyncRepository repository,
      SecurityKeyRepository securityKeyRepository, StorageProvider storageProvider) {
    return new SyncProvider(repository, securityKeyRepository, storageProvider);
  }
}
