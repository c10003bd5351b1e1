/*
 * Constructs UpdateNotifyIdDefinition instances for Dagger. This notifyservice factory depends on
 * SKMService rather than NotifyService. get resolves the stored provider and hands the result to
 * newInstance. create and the constructor only store the provider.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.notifyservice;

import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateNotifyIdDefinition_Factory implements Factory<UpdateNotifyIdDefinition> {
  private final Provider<SKMService> serviceProvider;

  public UpdateNotifyIdDefinition_Factory(Provider<SKMService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public UpdateNotifyIdDefinition get() {
    // Each call builds a separate definition; any reuse has to come from scoping in the graph.
    return newInstance(serviceProvider.get());
  }

  public static UpdateNotifyIdDefinition_Factory create(Provider<SKMService> serviceProvider) {
    return new UpdateNotifyIdDefinition_Factory(serviceProvider);
  }

  public static UpdateNotifyIdDefinition newInstance(SKMService service) {
    return new UpdateNotifyIdDefinition(service);
  }
}
