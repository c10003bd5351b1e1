/*
 * Builds a Fido2UserRepository from a Fido2UserDao using DataSourceModule. get() resolves the DAO
 * and delegates to the static helper, which fails with NullPointerException when the module
 * returns null.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.Fido2UserRepository;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideFido2UserRepositoryFactory implements Factory<Fido2UserRepository> {
  private final DataSourceModule module;

  private final Provider<Fido2UserDao> daoProvider;

  public DataSourceModule_ProvideFido2UserRepositoryFactory(DataSourceModule module, Provider<Fido2UserDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  @Override
  public Fido2UserRepository get() {
    return provideFido2UserRepository(module, daoProvider.get());
  }

  /**
   * Same as the constructor; neither checks module or daoProvider for null, so a null there
   * surfaces only when get() is called.
   */
  public static DataSourceModule_ProvideFido2UserRepositoryFactory create(DataSourceModule module, Provider<Fido2UserDao> daoProvider) {
    return new DataSourceModule_ProvideFido2UserRepositoryFactory(module, daoProvider);
  }

  public static Fido2UserRepository provideFido2UserRepository(DataSourceModule instance, Fido2UserDao dao) {
    return Preconditions.checkNotNullFromProvides(instance.provideFido2UserRepository(dao));
  }
}
