/*
 * Builds SplashRepository objects for Dagger from two providers, one for SKMService and one for
 * NotifyService; get() resolves both and passes them to newInstance, which constructs a new
 * repository on every call.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.framework.network.NotifyService;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashRepository_Factory implements Factory<SplashRepository> {
  private final Provider<SKMService> skmServiceProvider;

  private final Provider<NotifyService> notifyServiceProvider;

  public SplashRepository_Factory(Provider<SKMService> skmServiceProvider,
      Provider<NotifyService> notifyServiceProvider) {
    this.skmServiceProvider = skmServiceProvider;
    this.notifyServiceProvider = notifyServiceProvider;
  }

  @Override
  public SplashRepository get() {
    // Java evaluates arguments left to right, so the SKMService provider is asked before the
    // NotifyService provider, and the constructor takes them in that same order.
    return newInstance(skmServiceProvider.get(), notifyServiceProvider.get());
  }

  public static SplashRepository_Factory create(Provider<SKMService> skmServiceProvider,
      Provider<NotifyService> notifyServiceProvider) {
    return new SplashRepository_Factory(skmServiceProvider, notifyServiceProvider);
  }

  public static SplashRepository newInstance(SKMService skmService, NotifyService notifyService) {
    return new SplashRepository(skmService, notifyService);
  }
}
