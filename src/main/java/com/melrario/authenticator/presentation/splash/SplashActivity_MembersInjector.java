/*
 * Sets the viewModelFactory field of a SplashActivity that already exists. injectMembers takes a
 * value from the Provider on each call and writes it through the static setter, which other code
 * may call directly.
 */
package com.melrario.authenticator.presentation.splash;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SplashActivity_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SplashActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SplashActivity instance, ViewModelFactory viewModelFactory) {
    // Direct field write, so the activity's field must not be private.
    instance.viewModelFactory = viewModelFactory;
  }
}
