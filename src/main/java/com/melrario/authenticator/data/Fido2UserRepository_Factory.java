/*
 * Dagger factory building Fido2UserRepository objects. create wraps a provider of Fido2UserDao,
 * and each get call resolves a DAO from it and hands it to newInstance, which can also be called
 * directly with a DAO.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.data.source.local.dao.fido2.Fido2UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Fido2UserRepository_Factory implements Factory<Fido2UserRepository> {
  private final Provider<Fido2UserDao> fido2UserDaoProvider;

  public Fido2UserRepository_Factory(Provider<Fido2UserDao> fido2UserDaoProvider) {
    this.fido2UserDaoProvider = fido2UserDaoProvider;
  }

  @Override
  public Fido2UserRepository get() {
    return newInstance(fido2UserDaoProvider.get());
  }

  public static Fido2UserRepository_Factory create(Provider<Fido2UserDao> fido2UserDaoProvider) {
    return new Fido2UserRepository_Factory(fido2UserDaoProvider);
  }

  public static Fido2UserRepository newInstance(Fido2UserDao fido2UserDao) {
    return new Fido2UserRepository(fido2UserDao);
  }
}
