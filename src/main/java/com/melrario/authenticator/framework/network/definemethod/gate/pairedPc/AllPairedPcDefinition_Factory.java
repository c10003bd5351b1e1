/*
 * Supplies AllPairedPcDefinition objects built over IDMPService. create wraps the given provider
 * in a factory, and get resolves that provider on each call. The service is passed to newInstance,
 * which calls the definition's constructor.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.pairedPc;

import com.melrario.authenticator.framework.network.IDMPService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AllPairedPcDefinition_Factory implements Factory<AllPairedPcDefinition> {
  private final Provider<IDMPService> serviceProvider;

  public AllPairedPcDefinition_Factory(Provider<IDMPService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AllPairedPcDefinition get() {
    // The provider is resolved again on each call rather than once when the factory is built.
    return newInstance(serviceProvider.get());
  }

  public static AllPairedPcDefinition_Factory create(Provider<IDMPService> serviceProvider) {
    return new AllPairedPcDefinition_Factory(serviceProvider);
  }

  public static AllPairedPcDefinition newInstance(IDMPService service) {
    return new AllPairedPcDefinition(service);
  }
}
