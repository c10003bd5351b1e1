/*
 * Dagger factory that supplies Fido2AccountRepository objects. create keeps a provider of
 * Fido2AccountDao, and get resolves a DAO from it each time and builds a fresh repository through
 * newInstance, which callers with a DAO already in hand can also use directly.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.data.source.local.dao.fido2.Fido2AccountDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Fido2AccountRepository_Factory implements Factory<Fido2AccountRepository> {
  private final Provider<Fido2AccountDao> fido2AccountDaoProvider;

  public Fido2AccountRepository_Factory(Provider<Fido2AccountDao> fido2AccountDaoProvider) {
    this.fido2AccountDaoProvider = fido2AccountDaoProvider;
  }

  @Override
  public Fido2AccountRepository get() {
    return newInstance(fido2AccountDaoProvider.get());
  }

  public static Fido2AccountRepository_Factory create(
      Provider<Fido2AccountDao> fido2AccountDaoProvider) {
    return new Fido2AccountRepository_Factory(fido2AccountDaoProvider);
  }

  public static Fido2AccountRepository newInstance(Fido2AccountDao fido2AccountDao) {
    return new Fido2AccountRepository(fido2AccountDao);
  }
}
