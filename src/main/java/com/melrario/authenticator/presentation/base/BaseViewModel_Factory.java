/*
 * Builds BaseViewModel instances for Dagger. get takes the Application from the provider and
 * passes it to newInstance, which calls the constructor. create only wraps the provider, so each
 * get yields a new view model.
 */
package com.melrario.authenticator.presentation.base;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseViewModel_Factory implements Factory<BaseViewModel> {
  private final Provider<Application> appProvider;

  public BaseViewModel_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public BaseViewModel get() {
    return newInstance(appProvider.get());
  }

  public static BaseViewModel_Factory create(Provider<Application> appProvider) {
    return new BaseViewModel_Factory(appProvider);
  }

  public static BaseViewModel newInstance(Application app) {
    return new BaseViewModel(app);
  }
}
