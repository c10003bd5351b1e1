/*
 * Gives SecurityKeyActivationFragment its view-model factory. The provider is only stored at
 * construction, and injectMembers fetches a factory from it on each call.
 */
package com.melrario.authenticator.presentation.activation;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SecurityKeyActivationFragment_MembersInjector implements MembersInjector<SecurityKeyActivationFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SecurityKeyActivationFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SecurityKeyActivationFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SecurityKeyActivationFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SecurityKeyActivationFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // The fragment's viewModelFactory is assigned by direct field access, so it has to stay
  // reachable from this package and non-final, and a rename must be made here too.
  public static void injectViewModelFactory(SecurityKeyActivationFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
