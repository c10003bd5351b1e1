/*
 * Dagger factory producing ManagePairedPcsRepository objects from a provider of IDMPService.
 * create stores the provider, and get resolves a service on each call and builds a new repository
 * with newInstance, which also accepts a service resolved elsewhere.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.framework.network.IDMPService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManagePairedPcsRepository_Factory implements Factory<ManagePairedPcsRepository> {
  private final Provider<IDMPService> idmpServiceProvider;

  public ManagePairedPcsRepository_Factory(Provider<IDMPService> idmpServiceProvider) {
    this.idmpServiceProvider = idmpServiceProvider;
  }

  @Override
  public ManagePairedPcsRepository get() {
    return newInstance(idmpServiceProvider.get());
  }

  public static ManagePairedPcsRepository_Factory create(
      Provider<IDMPService> idmpServiceProvider) {
    return new ManagePairedPcsRepository_Factory(idmpServiceProvider);
  }

  public static ManagePairedPcsRepository newInstance(IDMPService idmpService) {
    return new ManagePairedPcsRepository(idmpService);
  }
}
