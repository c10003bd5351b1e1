/*
 * Supplies InitNewPushNotification interactors for Dagger. Each get call takes an
 * InitNewPushNotificationRepository from the stored Provider and passes it through newInstance,
 * which builds a new interactor around it.
 */
package com.melrario.authenticator.interactor.gate.notifyservice;

import com.melrario.authenticator.data.gate.notifyservice.InitNewPushNotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InitNewPushNotification_Factory implements Factory<InitNewPushNotification> {
  private final Provider<InitNewPushNotificationRepository> repositoryProvider;

  public InitNewPushNotification_Factory(
      Provider<InitNewPushNotificationRepository> repositoryProvider) {
    // The provider is only stored here, so the repository is resolved on demand in get rather than
    // when the factory is built.
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InitNewPushNotification get() {
    return newInstance(repositoryProvider.get());
  }

  public static InitNewPushNotification_Factory create(
      Provider<InitNewPushNotificationRepository> repositoryProvider) {
    return new InitNewPushNotification_Factory(repositoryProvider);
  }

  public static InitNewPushNotification newInstance(InitNewPushNotificationRepository repository) {
    return new InitNewPushNotification(repository);
  }
}
