/*
 * Builds SecurityKeyConfigRepository objects for Dagger from a SecurityKeyConfigDao provider;
 * create() wraps the provider, and each get() pulls a DAO from it and hands it to newInstance,
 * which constructs a new repository every time.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.data.source.local.dao.SecurityKeyConfigDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityKeyConfigRepository_Factory implements Factory<SecurityKeyConfigRepository> {
  private final Provider<SecurityKeyConfigDao> securityKeyConfigDaoProvider;

  public SecurityKeyConfigRepository_Factory(
      Provider<SecurityKeyConfigDao> securityKeyConfigDaoProvider) {
    this.securityKeyConfigDaoProvider = securityKeyConfigDaoProvider;
  }

  @Override
  public SecurityKeyConfigRepository get() {
    return newInstance(securityKeyConfigDaoProvider.get());
  }

  public static SecurityKeyConfigRepository_Factory create(
      Provider<SecurityKeyConfigDao> securityKeyConfigDaoProvider) {
    return new SecurityKeyConfigRepository_Factory(securityKeyConfigDaoProvider);
  }

  /**
   * Static, so callers that already hold a DAO can build the repository without any provider.
   */
  public static SecurityKeyConfigRepository newInstance(SecurityKeyConfigDao securityKeyConfigDao) {
    return new SecurityKeyConfigRepository(securityKeyConfigDao);
  }
}
