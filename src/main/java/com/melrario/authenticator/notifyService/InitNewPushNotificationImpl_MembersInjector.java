/*
 * Fills the injected fields of InitNewPushNotificationImpl from Dagger providers. The constructor
 * and create only store the providers. Values are fetched only when injectMembers runs, and it
 * sets the disposable container first and then the interactor through the two static setters. The
 * setters assign the public fields directly, so renaming or hiding those fields in
 * InitNewPushNotificationImpl needs matching changes here.
 */
package com.melrario.authenticator.notifyService;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.interactor.gate.notifyservice.InitNewPushNotification;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InitNewPushNotificationImpl_MembersInjector implements MembersInjector<InitNewPushNotificationImpl> {
  private final Provider<AndroidDisposable> compositeDisposableProvider;

  private final Provider<InitNewPushNotification> initNewPushNotificationProvider;

  public InitNewPushNotificationImpl_MembersInjector(
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<InitNewPushNotification> initNewPushNotificationProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.initNewPushNotificationProvider = initNewPushNotificationProvider;
  }

  public static MembersInjector<InitNewPushNotificationImpl> create(
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<InitNewPushNotification> initNewPushNotificationProvider) {
    return new InitNewPushNotificationImpl_MembersInjector(compositeDisposableProvider, initNewPushNotificationProvider);
  }

  @Override
  public void injectMembers(InitNewPushNotificationImpl instance) {
    // Each injection calls get() on both providers, so whether the instance receives shared or new
    // objects depends on how each provider is scoped.
    injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectInitNewPushNotification(instance, initNewPushNotificationProvider.get());
  }

  public static void injectCompositeDisposable(InitNewPushNotificationImpl instance,
      AndroidDisposable compositeDisposable) {
    instance.compositeDisposable = compositeDisposable;
  }

  public static void injectInitNewPushNotification(InitNewPushNotificationImpl instance,
      InitNewPushNotification initNewPushNotification) {
    instance.initNewPushNotification = initNewPushNotification;
  }
}
