/*
 * Sets SecurityKeySelectionActivity's viewModelFactory from one stored provider whenever
 * injectMembers is called. No other field is injected, so no dispatching injector is written for
 * this activity here.
 */
package com.melrario.authenticator.presentation.securityKeySelection;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecurityKeySelectionActivity_MembersInjector implements MembersInjector<SecurityKeySelectionActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SecurityKeySelectionActivity_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SecurityKeySelectionActivity> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SecurityKeySelectionActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SecurityKeySelectionActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Direct assignment requires the activity's field to be visible to this package. It also lets
   * callers inject a factory they already hold.
   */
  public static void injectViewModelFactory(SecurityKeySelectionActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
