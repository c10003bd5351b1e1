/*
 * Builds DeleteLocalCredentialLogsDefinition instances for Dagger, wrapping an SKMService. The
 * factory keeps only a provider, so the service is not resolved when the factory is created. It is
 * resolved on each get call and passed on to the constructor through newInstance.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.deletelocalcredentiallogs;

import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteLocalCredentialLogsDefinition_Factory implements Factory<DeleteLocalCredentialLogsDefinition> {
  private final Provider<SKMService> serviceProvider;

  public DeleteLocalCredentialLogsDefinition_Factory(Provider<SKMService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DeleteLocalCredentialLogsDefinition get() {
    // The provider is queried first, so any failure in building the service surfaces here before
    // the definition exists.
    return newInstance(serviceProvider.get());
  }

  public static DeleteLocalCredentialLogsDefinition_Factory create(
      Provider<SKMService> serviceProvider) {
    return new DeleteLocalCredentialLogsDefinition_Factory(serviceProvider);
  }

  public static DeleteLocalCredentialLogsDefinition newInstance(SKMService service) {
    return new DeleteLocalCredentialLogsDefinition(service);
  }
}
