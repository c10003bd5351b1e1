/*
 * Dagger factory for InitNewPushNotificationRepository. get() first obtains an
 * InitNewPushNotificationDataSource from the stored provider and then constructs a new repository
 * with it; no repository is kept, so each call yields a separate instance.
 */
package com.melrario.authenticator.data.gate.notifyservice;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InitNewPushNotificationRepository_Factory implements Factory<InitNewPushNotificationRepository> {
  /**
   * Set once in the constructor and read on every get(); whether it hands out one shared source
   * depends on how it is bound.
   */
  private final Provider<InitNewPushNotificationDataSource> dataSourceProvider;

  public InitNewPushNotificationRepository_Factory(Provider<InitNewPushNotificationDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public InitNewPushNotificationRepository get() {
    return newInstance(dataSourceProvider.get());
  }

  public static InitNewPushNotificationRepository_Factory create(Provider<InitNewPushNotificationDataSource> dataSourceProvider) {
    return new InitNewPushNotificationRepository_Factory(dataSourceProvider);
  }

  public static InitNewPushNotificationRepository newInstance(InitNewPushNotificationDataSource dataSource) {
    return new InitNewPushNotificationRepository(dataSource);
  }
}
