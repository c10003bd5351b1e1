/*
 * Creates PairingDefinition instances for the Dagger graph from an IDMPService provider. create
 * wraps the provider, and get resolves a service on each call. That service goes to newInstance,
 * which callers may also use directly with a service they already have.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.fidoHttp.pair;

import com.melrario.authenticator.framework.network.IDMPService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PairingDefinition_Factory implements Factory<PairingDefinition> {
  private final Provider<IDMPService> serviceProvider;

  public PairingDefinition_Factory(Provider<IDMPService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PairingDefinition get() {
    // No instance is cached, so every call returns a new definition.
    return newInstance(serviceProvider.get());
  }

  public static PairingDefinition_Factory create(Provider<IDMPService> serviceProvider) {
    return new PairingDefinition_Factory(serviceProvider);
  }

  public static PairingDefinition newInstance(IDMPService service) {
    return new PairingDefinition(service);
  }
}
