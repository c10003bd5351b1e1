/*
 * Builds SignDefinition objects for Dagger, pulling an SKMService and a SignMapper from the two
 * providers given at construction and passing them to the SignDefinition constructor in that
 * order.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.remoteHSM.sign;

import com.melrario.authenticator.framework.network.SKMService;
import com.melrario.authenticator.framework.network.mapper.SignMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignDefinition_Factory implements Factory<SignDefinition> {
  private final Provider<SKMService> serviceProvider;

  private final Provider<SignMapper> mapperProvider;

  public SignDefinition_Factory(Provider<SKMService> serviceProvider,
      Provider<SignMapper> mapperProvider) {
    this.serviceProvider = serviceProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public SignDefinition get() {
    // Each call asks both providers again, service first, so a new SignDefinition is made every
    // time unless the providers themselves hand back shared objects.
    return newInstance(serviceProvider.get(), mapperProvider.get());
  }

  public static SignDefinition_Factory create(Provider<SKMService> serviceProvider,
      Provider<SignMapper> mapperProvider) {
    return new SignDefinition_Factory(serviceProvider, mapperProvider);
  }

  public static SignDefinition newInstance(SKMService service, SignMapper mapper) {
    return new SignDefinition(service, mapper);
  }
}
