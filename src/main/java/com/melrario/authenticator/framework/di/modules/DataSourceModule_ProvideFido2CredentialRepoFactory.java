/*
 * Produces a Fido2CredentialRepository by handing a Fido2CredentialDao to DataSourceModule. The
 * DAO Provider is stored at construction and queried at each get(), so the DAO is resolved only
 * when a repository is requested. The module result passes through a null check before it is
 * returned.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2CredentialDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideFido2CredentialRepoFactory implements Factory<Fido2CredentialRepository> {
  private final DataSourceModule module;

  /**
   * Held as a Provider rather than a DAO, so no DAO is obtained until get() runs.
   */
  private final Provider<Fido2CredentialDao> fido2CredentialDaoProvider;

  public DataSourceModule_ProvideFido2CredentialRepoFactory(DataSourceModule module, Provider<Fido2CredentialDao> fido2CredentialDaoProvider) {
    this.module = module;
    this.fido2CredentialDaoProvider = fido2CredentialDaoProvider;
  }

  @Override
  public Fido2CredentialRepository get() {
    return provideFido2CredentialRepo(module, fido2CredentialDaoProvider.get());
  }

  public static DataSourceModule_ProvideFido2CredentialRepoFactory create(DataSourceModule module, Provider<Fido2CredentialDao> fido2CredentialDaoProvider) {
    return new DataSourceModule_ProvideFido2CredentialRepoFactory(module, fido2CredentialDaoProvider);
  }

  public static Fido2CredentialRepository provideFido2CredentialRepo(DataSourceModule instance, Fido2CredentialDao fido2CredentialDao) {
    return Preconditions.checkNotNullFromProvides(instance.provideFido2CredentialRepo(fido2CredentialDao));
  }
}
