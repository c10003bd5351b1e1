/*
 * Provides an InitNewPushNotificationDataSource built by DataSourceModule from a NotifyService.
 * The service Provider is kept unresolved until get(), which fetches the service and passes it,
 * together with the module, to the static helper. That helper makes the module call and throws
 * NullPointerException rather than returning null.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.gate.notifyservice.InitNewPushNotificationDataSource;
import com.melrario.authenticator.framework.network.NotifyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideInitNewPushNotificationDataSourceFactory implements Factory<InitNewPushNotificationDataSource> {
  private final DataSourceModule module;

  private final Provider<NotifyService> serviceProvider;

  public DataSourceModule_ProvideInitNewPushNotificationDataSourceFactory(DataSourceModule module, Provider<NotifyService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public InitNewPushNotificationDataSource get() {
    // A fresh serviceProvider.get() happens on each call; whether it yields the same NotifyService
    // is up to that Provider.
    return provideInitNewPushNotificationDataSource(module, serviceProvider.get());
  }

  public static DataSourceModule_ProvideInitNewPushNotificationDataSourceFactory create(DataSourceModule module, Provider<NotifyService> serviceProvider) {
    return new DataSourceModule_ProvideInitNewPushNotificationDataSourceFactory(module, serviceProvider);
  }

  public static InitNewPushNotificationDataSource provideInitNewPushNotificationDataSource(DataSourceModule instance, NotifyService service) {
    return Preconditions.checkNotNullFromProvides(instance.provideInitNewPushNotificationDataSource(service));
  }
}
