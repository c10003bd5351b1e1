/*
 * Produces SecurityKeyRepository objects for Dagger by resolving a SecurityKeyDao provider in
 * get() and passing the DAO to newInstance, which constructs the repository.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.data.source.local.dao.SecurityKeyDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityKeyRepository_Factory implements Factory<SecurityKeyRepository> {
  private final Provider<SecurityKeyDao> securityKeyDaoProvider;

  /**
   * Stores the provider unresolved, so no DAO is requested until get() runs.
   */
  public SecurityKeyRepository_Factory(Provider<SecurityKeyDao> securityKeyDaoProvider) {
    this.securityKeyDaoProvider = securityKeyDaoProvider;
  }

  @Override
  public SecurityKeyRepository get() {
    return newInstance(securityKeyDaoProvider.get());
  }

  /**
   * Static entry point that does the same as calling the constructor.
   */
  public static SecurityKeyRepository_Factory create(
      Provider<SecurityKeyDao> securityKeyDaoProvider) {
    return new SecurityKeyRepository_Factory(securityKeyDaoProvider);
  }

  public static SecurityKeyRepository newInstance(SecurityKeyDao securityKeyDao) {
    return new SecurityKeyRepository(securityKeyDao);
  }
}
