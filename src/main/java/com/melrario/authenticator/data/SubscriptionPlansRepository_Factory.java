/*
 * Produces SubscriptionPlansRepository objects for Dagger: each get() pulls an SKMService from the
 * held provider and forwards it to newInstance, which calls the constructor, so no instance is
 * reused across calls.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionPlansRepository_Factory implements Factory<SubscriptionPlansRepository> {
  private final Provider<SKMService> skmServiceProvider;

  public SubscriptionPlansRepository_Factory(Provider<SKMService> skmServiceProvider) {
    this.skmServiceProvider = skmServiceProvider;
  }

  @Override
  public SubscriptionPlansRepository get() {
    return newInstance(skmServiceProvider.get());
  }

  /**
   * Static factory method that does the same as the public constructor.
   */
  public static SubscriptionPlansRepository_Factory create(
      Provider<SKMService> skmServiceProvider) {
    return new SubscriptionPlansRepository_Factory(skmServiceProvider);
  }

  public static SubscriptionPlansRepository newInstance(SKMService skmService) {
    return new SubscriptionPlansRepository(skmService);
  }
}
