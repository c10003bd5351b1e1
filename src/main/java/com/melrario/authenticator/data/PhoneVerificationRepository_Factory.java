/*
 * Dagger factory creating PhoneVerificationRepository objects from a provider of NotifyService.
 * The provider given to create or the constructor is resolved on each get call, and the resulting
 * service is passed to newInstance, which builds a new repository every time.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.framework.network.NotifyService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneVerificationRepository_Factory implements Factory<PhoneVerificationRepository> {
  private final Provider<NotifyService> notifyServiceProvider;

  public PhoneVerificationRepository_Factory(Provider<NotifyService> notifyServiceProvider) {
    this.notifyServiceProvider = notifyServiceProvider;
  }

  @Override
  public PhoneVerificationRepository get() {
    return newInstance(notifyServiceProvider.get());
  }

  public static PhoneVerificationRepository_Factory create(
      Provider<NotifyService> notifyServiceProvider) {
    return new PhoneVerificationRepository_Factory(notifyServiceProvider);
  }

  public static PhoneVerificationRepository newInstance(NotifyService notifyService) {
    return new PhoneVerificationRepository(notifyService);
  }
}
