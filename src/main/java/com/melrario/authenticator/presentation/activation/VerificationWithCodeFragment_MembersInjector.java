/*
 * Dagger members injector that fills the viewModelFactory field of a VerificationWithCodeFragment.
 * create wraps a provider, and injectMembers takes one ViewModelFactory from that provider on each
 * call and passes it to the static injectViewModelFactory, which assigns the field.
 */
package com.melrario.authenticator.presentation.activation;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerificationWithCodeFragment_MembersInjector implements MembersInjector<VerificationWithCodeFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public VerificationWithCodeFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<VerificationWithCodeFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new VerificationWithCodeFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(VerificationWithCodeFragment instance) {
    // The provider is asked again on every injection, so whether fragments share one factory
    // depends on the provider's scoping.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * This writes the field directly from another class, so the field must not be private or
   * otherwise hidden from this package.
   */
  public static void injectViewModelFactory(VerificationWithCodeFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
