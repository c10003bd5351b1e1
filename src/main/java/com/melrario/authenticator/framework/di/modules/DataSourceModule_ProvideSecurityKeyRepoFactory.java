/*
 * Builds a SecurityKeyRepository from a SecurityKeyDao through DataSourceModule. The DAO is
 * obtained from its Provider at each get() call and passed to the static helper, which calls the
 * module and throws NullPointerException on a null result.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideSecurityKeyRepoFactory implements Factory<SecurityKeyRepository> {
  private final DataSourceModule module;

  private final Provider<SecurityKeyDao> securityKeyDaoProvider;

  public DataSourceModule_ProvideSecurityKeyRepoFactory(DataSourceModule module, Provider<SecurityKeyDao> securityKeyDaoProvider) {
    this.module = module;
    this.securityKeyDaoProvider = securityKeyDaoProvider;
  }

  @Override
  public SecurityKeyRepository get() {
    return provideSecurityKeyRepo(module, securityKeyDaoProvider.get());
  }

  /**
   * Equivalent to the constructor; it stores the arguments without resolving the DAO.
   */
  public static DataSourceModule_ProvideSecurityKeyRepoFactory create(DataSourceModule module, Provider<SecurityKeyDao> securityKeyDaoProvider) {
    return new DataSourceModule_ProvideSecurityKeyRepoFactory(module, securityKeyDaoProvider);
  }

  public static SecurityKeyRepository provideSecurityKeyRepo(DataSourceModule instance, SecurityKeyDao securityKeyDao) {
    return Preconditions.checkNotNullFromProvides(instance.provideSecurityKeyRepo(securityKeyDao));
  }
}
