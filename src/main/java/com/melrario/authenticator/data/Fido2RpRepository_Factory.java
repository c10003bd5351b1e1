/*
 * Dagger factory for Fido2RpRepository: get resolves a Fido2RpDao from the stored provider on
 * every call and passes it to newInstance, which calls the constructor.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.data.source.local.dao.fido2.Fido2RpDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Fido2RpRepository_Factory implements Factory<Fido2RpRepository> {
  private final Provider<Fido2RpDao> fido2RpDaoProvider;

  public Fido2RpRepository_Factory(Provider<Fido2RpDao> fido2RpDaoProvider) {
    this.fido2RpDaoProvider = fido2RpDaoProvider;
  }

  @Override
  public Fido2RpRepository get() {
    // A new repository is constructed each time.
    return newInstance(fido2RpDaoProvider.get());
  }

  public static Fido2RpRepository_Factory create(Provider<Fido2RpDao> fido2RpDaoProvider) {
    return new Fido2RpRepository_Factory(fido2RpDaoProvider);
  }

  public static Fido2RpRepository newInstance(Fido2RpDao fido2RpDao) {
    return new Fido2RpRepository(fido2RpDao);
  }
}
