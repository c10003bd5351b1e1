/*
 * Produces AcknowledgeDefinition objects backed by IDMPService. Unlike the SKMService-based
 * factories, this one uses IDMPService. The flow is the same: create stores the provider, get
 * resolves it, and newInstance calls the constructor.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.fidoHttp.acknowledge;

import com.melrario.authenticator.framework.network.IDMPService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AcknowledgeDefinition_Factory implements Factory<AcknowledgeDefinition> {
  private final Provider<IDMPService> serviceProvider;

  public AcknowledgeDefinition_Factory(Provider<IDMPService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AcknowledgeDefinition get() {
    // Each invocation resolves the provider again and constructs a separate definition.
    return newInstance(serviceProvider.get());
  }

  public static AcknowledgeDefinition_Factory create(Provider<IDMPService> serviceProvider) {
    return new AcknowledgeDefinition_Factory(serviceProvider);
  }

  public static AcknowledgeDefinition newInstance(IDMPService service) {
    return new AcknowledgeDefinition(service);
  }
}
