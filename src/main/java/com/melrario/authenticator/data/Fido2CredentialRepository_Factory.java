/*
 * Dagger factory for Fido2CredentialRepository objects. It stores a provider of Fido2CredentialDao
 * given to create or the constructor; each get call asks that provider for a DAO and builds a new
 * repository with newInstance, a static constructor wrapper usable without any provider.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.data.source.local.dao.fido2.Fido2CredentialDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Fido2CredentialRepository_Factory implements Factory<Fido2CredentialRepository> {
  private final Provider<Fido2CredentialDao> fido2CredentialDaoProvider;

  public Fido2CredentialRepository_Factory(Provider<Fido2CredentialDao> fido2CredentialDaoProvider) {
    this.fido2CredentialDaoProvider = fido2CredentialDaoProvider;
  }

  @Override
  public Fido2CredentialRepository get() {
    return newInstance(fido2CredentialDaoProvider.get());
  }

  public static Fido2CredentialRepository_Factory create(
      Provider<Fido2CredentialDao> fido2CredentialDaoProvider) {
    return new Fido2CredentialRepository_Factory(fido2CredentialDaoProvider);
  }

  public static Fido2CredentialRepository newInstance(Fido2CredentialDao fido2CredentialDao) {
    return new Fido2CredentialRepository(fido2CredentialDao);
  }
}
