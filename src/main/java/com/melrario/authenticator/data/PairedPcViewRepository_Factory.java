/*
 * Dagger factory that builds PairedPcViewRepository objects around an IDMPService. get asks the
 * stored provider for a service on every call and passes it to newInstance, the static constructor
 * wrapper that can also be called directly.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.framework.network.IDMPService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PairedPcViewRepository_Factory implements Factory<PairedPcViewRepository> {
  private final Provider<IDMPService> idmpServiceProvider;

  public PairedPcViewRepository_Factory(Provider<IDMPService> idmpServiceProvider) {
    this.idmpServiceProvider = idmpServiceProvider;
  }

  @Override
  public PairedPcViewRepository get() {
    return newInstance(idmpServiceProvider.get());
  }

  public static PairedPcViewRepository_Factory create(Provider<IDMPService> idmpServiceProvider) {
    return new PairedPcViewRepository_Factory(idmpServiceProvider);
  }

  public static PairedPcViewRepository newInstance(IDMPService idmpService) {
    return new PairedPcViewRepository(idmpService);
  }
}
