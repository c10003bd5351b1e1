/*
 * Produces CreateKeyDefinition instances that need an SKMService and a CreateKeyMapper. The
 * factory stores a provider for each dependency. get resolves the service first, then the mapper,
 * and passes both to newInstance, which calls the constructor with them in that order.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.remoteHSM.createkey;

import com.melrario.authenticator.framework.network.SKMService;
import com.melrario.authenticator.framework.network.mapper.CreateKeyMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateKeyDefinition_Factory implements Factory<CreateKeyDefinition> {
  private final Provider<SKMService> serviceProvider;

  private final Provider<CreateKeyMapper> mapperProvider;

  public CreateKeyDefinition_Factory(Provider<SKMService> serviceProvider,
      Provider<CreateKeyMapper> mapperProvider) {
    this.serviceProvider = serviceProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public CreateKeyDefinition get() {
    // Both providers are queried on every call, so each definition may receive new dependency
    // instances unless the graph scopes them.
    return newInstance(serviceProvider.get(), mapperProvider.get());
  }

  public static CreateKeyDefinition_Factory create(Provider<SKMService> serviceProvider,
      Provider<CreateKeyMapper> mapperProvider) {
    return new CreateKeyDefinition_Factory(serviceProvider, mapperProvider);
  }

  /**
   * Usable without the graph by callers that already hold a service and a mapper.
   */
  public static CreateKeyDefinition newInstance(SKMService service, CreateKeyMapper mapper) {
    return new CreateKeyDefinition(service, mapper);
  }
}
