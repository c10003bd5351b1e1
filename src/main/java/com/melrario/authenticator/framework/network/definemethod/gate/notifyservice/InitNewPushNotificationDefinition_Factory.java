/*
 * Gives Dagger a way to build InitNewPushNotificationDefinition around a NotifyService, the only
 * factory here that depends on that service. The provider is held without being called until get
 * runs. get then passes the resolved service to newInstance, which invokes the constructor.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.notifyservice;

import com.melrario.authenticator.framework.network.NotifyService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InitNewPushNotificationDefinition_Factory implements Factory<InitNewPushNotificationDefinition> {
  private final Provider<NotifyService> serviceProvider;

  public InitNewPushNotificationDefinition_Factory(Provider<NotifyService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public InitNewPushNotificationDefinition get() {
    // The service is looked up anew on every call, so whether two definitions share one
    // NotifyService depends on how the provider is scoped.
    return newInstance(serviceProvider.get());
  }

  public static InitNewPushNotificationDefinition_Factory create(
      Provider<NotifyService> serviceProvider) {
    return new InitNewPushNotificationDefinition_Factory(serviceProvider);
  }

  public static InitNewPushNotificationDefinition newInstance(NotifyService service) {
    return new InitNewPushNotificationDefinition(service);
  }
}
