/*
 * Makes SecurityKeyLicenseRepository instances for Dagger: the factory keeps only a
 * SecurityKeyLicenseDao provider, and get() resolves that provider and forwards the DAO to
 * newInstance, which calls the constructor.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.data.source.local.dao.SecurityKeyLicenseDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityKeyLicenseRepository_Factory implements Factory<SecurityKeyLicenseRepository> {
  private final Provider<SecurityKeyLicenseDao> securityKeyLicenseDaoProvider;

  public SecurityKeyLicenseRepository_Factory(
      Provider<SecurityKeyLicenseDao> securityKeyLicenseDaoProvider) {
    this.securityKeyLicenseDaoProvider = securityKeyLicenseDaoProvider;
  }

  /**
   * Returns a new repository on every call, so any sharing of one instance has to come from
   * scoping outside this class.
   */
  @Override
  public SecurityKeyLicenseRepository get() {
    return newInstance(securityKeyLicenseDaoProvider.get());
  }

  public static SecurityKeyLicenseRepository_Factory create(
      Provider<SecurityKeyLicenseDao> securityKeyLicenseDaoProvider) {
    return new SecurityKeyLicenseRepository_Factory(securityKeyLicenseDaoProvider);
  }

  public static SecurityKeyLicenseRepository newInstance(SecurityKeyLicenseDao securityKeyLicenseDao) {
    return new SecurityKeyLicenseRepository(securityKeyLicenseDao);
  }
}
