/*
 * Dagger members injector that fills the viewModelFactory field of a SecurityKeyTypeFragment.
 * create wraps a provider, and injectMembers takes one ViewModelFactory from that provider on each
 * call and passes it to the static injectViewModelFactory, which assigns the field.
 */
package com.melrario.authenticator.presentation.activation;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecurityKeyTypeFragment_MembersInjector implements MembersInjector<SecurityKeyTypeFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SecurityKeyTypeFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SecurityKeyTypeFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SecurityKeyTypeFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SecurityKeyTypeFragment instance) {
    // The provider is asked again on every injection, so whether fragments share one factory
    // depends on the provider's scoping.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * This writes the field directly from another class, so the field must not be private.
   */
  public static void injectViewModelFactory(SecurityKeyTypeFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
