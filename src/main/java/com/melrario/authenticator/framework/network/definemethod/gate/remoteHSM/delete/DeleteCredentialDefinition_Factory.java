/*
 * Builds DeleteCredentialDefinition objects for Dagger from an SKMService and a
 * DeleteCredentialMapper. Both arrive as providers and are stored by the constructor or by create.
 * Each get call resolves the service, then the mapper, and passes them to newInstance, which
 * constructs the definition.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.remoteHSM.delete;

import com.melrario.authenticator.framework.network.SKMService;
import com.melrario.authenticator.framework.network.mapper.DeleteCredentialMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteCredentialDefinition_Factory implements Factory<DeleteCredentialDefinition> {
  private final Provider<SKMService> serviceProvider;

  private final Provider<DeleteCredentialMapper> mapperProvider;

  public DeleteCredentialDefinition_Factory(Provider<SKMService> serviceProvider,
      Provider<DeleteCredentialMapper> mapperProvider) {
    this.serviceProvider = serviceProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public DeleteCredentialDefinition get() {
    // Nothing is cached here, so repeated calls build separate definitions, each with dependencies
    // freshly resolved from the providers.
    return newInstance(serviceProvider.get(), mapperProvider.get());
  }

  public static DeleteCredentialDefinition_Factory create(Provider<SKMService> serviceProvider,
      Provider<DeleteCredentialMapper> mapperProvider) {
    return new DeleteCredentialDefinition_Factory(serviceProvider, mapperProvider);
  }

  /**
   * The parameters follow the same order as the constructor: service first, then mapper.
   */
  public static DeleteCredentialDefinition newInstance(SKMService service,
      DeleteCredentialMapper mapper) {
    return new DeleteCredentialDefinition(service, mapper);
  }
}
